/*
 * Group defined by an explicit id list, read from id and groupName XML elements or given to the
 * constructor; populateMe returns that same list object, so the base class uses it as its static
 * ids.
 */
package lanlevan.group;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import beldenor.JDRbcDiagCfg;

import lanlevan.scn.JDRbsMap;

/**
 * Grupa bazująca na jawnym wylistowaniu Id diagdecki wchodzących w jej skład.
 * 
 */
public class JDGroupOfDiagIds extends JDGroupOfDiagIdsBase {

    /**
     * Filled by XML binding when the no-arg constructor is used.
     */
    @XmlElement(name = "id")
    protected List<Long> ids = new LinkedList<Long>();

    @XmlElement(name = "groupName")
    private String name;

    public JDGroupOfDiagIds() {

    }

    /**
     * Integer ids are widened to Long in the given order; no ids gives an empty group.
     */
    public JDGroupOfDiagIds(String name, Integer... idInGroup) {
        super();
        this.name = name;
        ids = new ArrayList<Long>(idInGroup.length);

        for (int i = 0; i < idInGroup.length; i++) {
            Long diagId = Long.valueOf(idInGroup[i]);

            ids.add(diagId);
        }
    }

    @Override
    public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap) {
        return ids;
    }

    @Override
    public String getGroupName() {
        return name;
    }

    public List<Long> getIds() {
        return ids;
    }
};
