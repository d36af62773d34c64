/*
 * Indexes a configuration tree once, at construction, in a recursive pre-order walk. Every node
 * with a nonzero id is put in diagNodesMap under its id and given this mapping, which is what lets
 * nodes turn idFsa into a name. Nodes of the in/out mapper-holder and in/out data types are also
 * collected into four separate maps. The constructor then builds a layer/event view and writes it
 * to layers.html in the user's home directory, so constructing a mapping writes a file.
 */
package vallerix;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDFilePath;

/**
 * JDRbcCfgMapping obsahuje mapování mezi mapovači a layery. 
 */
public class JDRbcCfgMapping {   
  private static final String TYPE_ENUM="ENUM";  
  private static final String TYPE_FSA="FSA";  
  private static final String TYPE_LEM="CLem";  
  private static final String TYPE_EVENT="RJStaticSyncEvent";  
  private static final String TYPE_LAYER="RJLayerManager";  
  private static final String TYPE_IN_MAPPER="RJInMapperHolder";  
  private static final String TYPE_OUT_MAPPER="RJOutMapperHolder";  
  private static final String TYPE_IN_DATA="RJInputData";  
  private static final String TYPE_OUT_DATA="RJOutputData";    
  private static final String NAME_FSA_LIST="FSA_LIST";  
  private static final String NAME_EVENT_LIST="EVENT_LIST";  
  /**
   * Top node of the indexed tree; it is also handed to the event view.
   */
  private final JDBeldeNorNode root;    
  /**
   * Seznam všech elementů čitelných v konfiguraci. 
   * Id -> JDBeldeNorNode
   */
  private final LinkedHashMap<Long,JDBeldeNorNode> diagNodesMap;
  /**
   * Seznam všech In mapperů
   */
  private final Map<Long,JDBeldeNorNode> inMappersMap=new HashMap();  
  /**
   * Seznam všech Out mapperů
   */
  private final Map<Long,JDBeldeNorNode> outMappersMap=new HashMap();  
  /**
   * Seznam všech In Data member vars
   */
  private final Map<Long,JDBeldeNorNode> inData=new HashMap();  
  /**
   * Seznam všech Out Data member vars
   */
  private final Map<Long,JDBeldeNorNode> outData=new HashMap();  
  
  /**
   * Vytvoř nový objekt s mapování
   */
  public JDRbcCfgMapping(JDBeldeNorNode root) {
    this.root=root;
    // LinkedHashMap keeps the pre-order visiting order; a later node with an id already present
    // replaces the value but keeps the earlier position.
    diagNodesMap=new LinkedHashMap<Long,JDBeldeNorNode>();
    // The index is filled before the view is given this mapping, so the view gets fully filled
    // maps.
    processTree();
    JDRbcLayerEventView rbcLayerView=new JDRbcLayerEventView();
    rbcLayerView.createEventList(root, this);    
    String defaultDir=System.getProperty("user.home");
    String outFileName=JDFilePath.getPathToFile(defaultDir,"layers.html");
    rbcLayerView.print2Doc(outFileName);
    
  }
  private void processTree() {
    processNode(root);
  }
  private void processNode(JDBeldeNorNode node)  {
    // přidej element
    if (node.getId()!=0) {
      diagNodesMap.put(node.getId(),node);
      // nastav mapping
      node.setMapping(this);
    }
    // specifické typy, které řeším    
    String type=node.getType();
    // Every branch, including default and the null-type case, recurses into the children, so the
    // whole tree is walked; the four special types go into their maps under their id whatever its
    // value.
    if (null!=type) switch (type) {
      case TYPE_IN_MAPPER -> {
        inMappersMap.put(node.getId(),node);
        processSubnodes(node);
      }
      case TYPE_OUT_MAPPER -> {
        outMappersMap.put(node.getId(),node);
        processSubnodes(node);
      }
      case TYPE_IN_DATA -> {
        inData.put(node.getId(),node);
        processSubnodes(node);
      }
      case TYPE_OUT_DATA -> {
        outData.put(node.getId(),node);
        processSubnodes(node);
      }
      default -> processSubnodes(node);
    }
    else {
      processSubnodes(node);
    }
  }
  private void processSubnodes(JDBeldeNorNode node) {
    List<JDBeldeNorNode> snodes=node.getSubnodes();
    for(JDBeldeNorNode snode:snodes) processNode(snode);
  }  
  /**
   * Vrátí Map s celou strukturou stromu konfigurace.
   */
  public LinkedHashMap<Long, JDBeldeNorNode> getDiagNodesMap() {
    return diagNodesMap;
  }

  public Map<Long, JDBeldeNorNode> getInMappersMap() {
    return inMappersMap;
  }

  public Map<Long, JDBeldeNorNode> getOutMappersMap() {
    return outMappersMap;
  }

  public Map<Long, JDBeldeNorNode> getInData() {
    return inData;
  }

  public Map<Long, JDBeldeNorNode> getOutData() {
    return outData;
  }
  
}
