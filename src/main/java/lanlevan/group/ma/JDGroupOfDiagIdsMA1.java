/*
 * Collects diag ids for one MA as JDGroupOfDiagIdsMA does, and also adds the train front's RBS id
 * from the localization layer. Its decoders are JDCustomValRbsDecoder instances, built with the
 * RBS map, the diag config and this group. populateMe stores rbsMap and diagCfg first, then adds
 * the localization id, then the MA trajectory root and its subtree, so ids come out in that order.
 * customDec is filled during populateMe and read back through getCustomDecoder4Id.
 */
package lanlevan.group.ma;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDLogger;
import jdbase.JDPath;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDCustomValRbsDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

public class JDGroupOfDiagIdsMA1 extends JDGroupOfDiagIdsBase
{
  final private static int MAX_NODES = 500;

  /**
   * rbc name
   */
  @XmlElement(name = "rbcName")
  private String name;

  @XmlElement(name = "maId")
  private int maId;

  /*
   * key is diagId of ASW Id
   */
  @XmlTransient
  Map<Long, JDCustomValDecoder> customDec;

  /*
   * rbsMap - neccessary for custom decoder tool
   */
  @XmlTransient
  JDRbsMap rbsMap;

  /*
   * diagCfg - neccessary for custom decoder tool
   */
  @XmlTransient
  JDRbcDiagCfg diagCfg;

  /**
   * No arg constructor for JAXB
   */
  public JDGroupOfDiagIdsMA1()
  {
    customDec = new HashMap<Long, JDCustomValDecoder>();
  }

  /**
   * @param name - rbc name
   * @param maId - MA id
   */
  public JDGroupOfDiagIdsMA1(String name, int maId)
  {
    this.name = name;
    this.maId = maId;
    customDec = new HashMap<Long, JDCustomValDecoder>();
  }

  @Override
  public List<Long> populateMe(JDRbcDiagCfg diagCfg, JDRbsMap rbsMap)
  {
    // These fields must be set before the traversal below, since addAllRbsSubnodes2List passes
    // them to every decoder it builds.
    this.rbsMap = rbsMap;
    this.diagCfg = diagCfg;

    // result
    List<Long> res = new LinkedList<>();

    // localization part
    String localizationPath = "/" + name + "/root/Layer_ObuTrainLoc2/FSA_LIST/CObuTrainLoc2_" + maId + "/UpRealFront/rbsId";
    // A missing localization node is skipped silently, while a missing MA path logs an error. For
    // maId 3 this path ends in CObuTrainLoc2_3/UpRealFront/rbsId.
    JDBeldeNorNode elementForPathLoc = diagCfg.getRoot().getElementForPath(new JDPath(localizationPath));
    {
      if (elementForPathLoc != null)
      {
        long id = elementForPathLoc.getId();
        // Only a non-zero id is added, and only then does it get an RBS decoder keyed by that id.
        if (id != 0)
        {
          res.add(id);

          JDCustomValRbsDecoder customMaDecoder = new JDCustomValRbsDecoder(rbsMap, diagCfg, id, this);
          customDec.put(id, customMaDecoder);
        }
      }
    }


    // MA part
    String diagPath = "/" + name + "/MaTrajectory/CCrMaTrajComp_" + maId;
    JDBeldeNorNode elementForPath = diagCfg.getRoot().getElementForPath(new JDPath(diagPath));
    if (elementForPath != null)
    {

      long id = elementForPath.getId();
      if (id != 0)
      {
        res.add(id);
      }

      addAllSubnodes2List(res, elementForPath);
    } else
    {
      JDLogger.MsgE("invalid diag MA path requested:" + diagPath);
    }
    return res;
  }

  @Override
  public String getGroupName()
  {
    // The group name ignores the RBC name field, e.g. maId 3 gives "MA id:3 changed".
    return "MA id:" + maId + " changed";
  }

  /**
   * recursively adds ids of subnodes; CMaTraj_ subnodes get a custom decoder
   */
  private void addAllSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath)
  {
    if (res.size() < MAX_NODES)
    {
      List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
      for (JDBeldeNorNode subnode : subnodes)
      {

        // A CMaTraj_ branch ends the descent: its direct children are added with decoders and
        // nothing below them is visited.
        if (subnode.getName().startsWith("CMaTraj_"))
        {
          addAllRbsSubnodes2List(res, subnode);
        } else
        {

          long id = subnode.getId();
          if (id != 0)
          {
            res.add(id);
          }

          if (subnode.getSubnodes().size() > 0)
          {
            addAllSubnodes2List(res, subnode);
          }
        }
      }
    } else
    {
      JDLogger.MsgW("max nodes in diagId group reached");
    }
  }

  /**
   * adds ids of RBS subnodes together with their custom decoders
   */
  private void addAllRbsSubnodes2List(List<Long> res, JDBeldeNorNode elementForPath)
  {
    List<JDBeldeNorNode> subnodes = elementForPath.getSubnodes();
    for (JDBeldeNorNode node : subnodes)
    {
      // Ids here are added without the zero check used elsewhere, and each one gets a decoder that
      // holds this group.
      res.add(node.getId());

      JDCustomValRbsDecoder customMaDecoder = new JDCustomValRbsDecoder(rbsMap, diagCfg, node.getId(), this);
      customDec.put(node.getId(), customMaDecoder);
    }
  }

  @Override
  public JDCustomValDecoder getCustomDecoder4Id(long id)
  {
    // Returns null for ids that got no decoder during populateMe.
    return customDec.get(id);
  }
}
