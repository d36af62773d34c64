/*
 * Group built from a node path in the diagnostic configuration: populateMe resolves the path from
 * the config root and collects the node's id and, when recursive is set, the ids of all
 * descendants depth-first. Ids equal to 0 are skipped. An unresolved path is logged as an error
 * and gives an empty group.
 */
package lanlevan.group;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import jdbase.JDLogger;
import jdbase.JDPath;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import lanlevan.scn.JDRbsMap;

/**
 * Group containing objects defined in a path format, specifically ds box path.
 * 
 */
public class JDGroupOfDiagIdsPath extends JDGroupOfDiagIdsBase {
    /**
     * The limit is checked before a node's children are walked, so the result can exceed it: once
     * entered, a node's children are all added.
     */
    private static final int MAX_NODES = 500;

    @XmlElement(name = "path")
    protected String diagPath;

    @XmlElement(name = "recursive")
    private boolean rec;

    @XmlElement(name = "groupName")
    private String name;

    public JDGroupOfDiagIdsPath() {

    }

    public JDGroupOfDiagIdsPath(String name, String diagPath, boolean rec) {
        super();
        this.diagPath = diagPath;
        this.rec = rec;
        this.name = name;
    }

    @Override
    public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
        LinkedList<Long> res = new LinkedList<>();
        JDBeldeNorNode elementForPath = diagCfg.getRoot().getElementForPath(new JDPath(diagPath));
        if (elementForPath != null) {
            long id = elementForPath.getId();
            // A node with id 0 is skipped, but its children are still collected when recursive is
            // set.
            if (id != 0) {
                res.add(id);
            }
            if (rec) {
                addAllSubnodes2List(res, elementForPath);
            }
        } else {
            JDLogger.MsgE("invalid diag path requested:" + diagPath);
        }
        return res;
    }

    @Override
    public String getGroupName() {
        return name;
    }

    private void addAllSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath) {
        // Each call that finds the list full logs the warning and stops that branch.
        if (res.size() < MAX_NODES) {
            List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
            for (JDBeldeNorNode n : subnodes) {
                long id = n.getId();
                if (id != 0) {
                    res.add(id);
                }
                // Recursion only enters nodes with children; its depth is bounded by the tree, not
                // by MAX_NODES.
                if (n.getSubnodes().size() > 0) {
                    addAllSubnodes2List(res, n);
                }
            }
        } else {
            JDLogger.MsgW("max nodes in diagId group reached");
        }

    }

    public boolean isRec() {
        return rec;
    }
};
