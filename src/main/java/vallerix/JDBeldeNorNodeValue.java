package vallerix;

import java.util.List;

/**
 * Type used for "value" elements; it behaves exactly as JDBeldeNorNode.
 */
public class JDBeldeNorNodeValue extends JDBeldeNorNode {
  
  public JDBeldeNorNodeValue() {
    super();
  }

 public JDBeldeNorNodeValue(List<JDBeldeNorNode> subnodes) {
  super(subnodes);
  }
  
  public JDBeldeNorNodeValue(String type,String name,List<JDBeldeNorNode> subnodes) {
    super(type,name,subnodes);
  }

}
