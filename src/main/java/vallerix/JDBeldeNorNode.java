/*
 * A node of a configuration tree that JAXB fills from XML. Its "subnode" and "value" children are
 * kept together in one ordered list. Each node has an id, a type, an optional subtype, a name and
 * an idFsa. Once a JDRbcCfgMapping has been set, idFsa is looked up in the mapping's id map, and
 * the name of the node found there is added to labels and paths. The root field holds the parent
 * and is not part of the XML, so linkTree must run from the top before any path method walks
 * upward. Selection flags spread down the tree and can be written to, or read from, a
 * JDDiagDb4Filter keyed by node id.
 */
package vallerix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDLogger;
import jdbase.JDPath;

import jddiagdb4.JDDiagDb4Filter;

import jdstringfilter.JDIStringForFilter;

import jdswingtools.JDITreeNode;

/**
 * Node (uzel) v konfigurci diagnostiky
 */
public class JDBeldeNorNode implements JDITreeNode, JDIStringForFilter {
  /**
   * Key under which JDRbcCfgMapping indexes this node; a value of 0 means the node is not indexed
   * and gets no mapping from there.
   */
  @XmlElement(name = "id")
  private long id;
  /**
   * ID pro jméno FSA nebo Enumu
   */
  @XmlElement(name = "idfsa")
  private long idFsa;
  /**
   * Compared with literal type names (FSA, RJLayerManager, RJStaticSyncEvent) when selections are
   * collected, written to a filter or shown as table rows.
   */
  @XmlElement(name = "type")
  private String type;
  @XmlElement(name = "subtype")
  private String subType;
  @XmlElement(name = "name")
  private String name;
  @XmlElement(name = "size")
  private int size;
  /**
   * "value" elements are read as JDBeldeNorNodeValue and stored in the same subnode list.
   */
  @XmlElements(
          {
           // Children keep their XML document order in the list, whichever of the two element
           // names each child uses.
           @XmlElement(name="subnode",type=JDBeldeNorNode.class)            
          ,@XmlElement(name="value",type=JDBeldeNorNodeValue.class)           
          }
  )
  private final List<JDBeldeNorNode> subnodes;

  /**
   * Parent of this node, set only by linkTree or setRoot; it is null at the top and in any tree
   * linkTree has not run on, so path methods then see no ancestors.
   */
  @XmlTransient
  JDBeldeNorNode root;
  /**
   * Je daný element selected? 
   */
  @XmlTransient
  boolean selected;
  /**
   * Set by JDRbcCfgMapping for nodes with a nonzero id and by JDRbcCfgTreeDataSource.getChild for
   * leaves; while it is null, labels and paths leave out the idFsa name.
   */
  @XmlTransient
  JDRbcCfgMapping mapping;

  /**
   * JAXB fills the fields through this constructor; the child list starts empty, so a node with no
   * child elements is a leaf.
   */
  public JDBeldeNorNode() {
    subnodes = new ArrayList<>();
  }

  /**
   * The given list is stored as it is, not copied, so later changes the caller makes to it change
   * this node's children.
   */
  public JDBeldeNorNode(List<JDBeldeNorNode> subnodes) {
  this.subnodes = subnodes;
}
  
  public JDBeldeNorNode(String type,String name,List<JDBeldeNorNode> subnodes) {
    this.type = type;
    this.name = name;
    this.subnodes = subnodes;    
  }

  public void setMapping(JDRbcCfgMapping mapping) {
    this.mapping = mapping;
  }

  public long getId() {
    return id;
  }

  public long getIdFsa() {
    return idFsa;
  }

 
  public String getType() {
    return type;
  }

  public String getSubType() {
    return subType;
  }
 
  public String getName() {
    return name;
  }

  public List<JDBeldeNorNode> getSubnodes() {
    return subnodes;
  }
  
  /**
   * Searches direct children only and returns the first whose name equals the argument, or null if
   * none does.
   */
  public JDBeldeNorNode getSubnode4Name(String name) {
    for(JDBeldeNorNode subnode:subnodes) {
      if (subnode.getName().equals(name)) return subnode;
    }
    return null;
  }
  
  
  /**
   * The leading '>' marks a node with children and a space marks a leaf; for example a leaf of
   * type FSA named Door gives " FSA::Door", and with subtype S and children it gives
   * ">FSA::S::Door".
   */
  public String getTypeAndName() {
    String res;
    if (subnodes.size()>0) res=">"+type+"::";
    else res=" "+type+"::";   
    if (subType!=null) res+=subType+"::";
    res+=name;
    return res;
  }

  @Override
  public String toString() {
    // Builds an HTML tree label, red and bold when selected and plain bold otherwise; with a
    // mapping and a nonzero idFsa, the referenced node's name is added in brackets, cut to 20
    // characters plus "..." when longer, and trailing spaces are appended at the end.
    String res="<HTML>";
    if (isSelected()) 
      res+="<font color=\"red\"><B>";
     else 
      res+="<B>";    
    res+=type+"::";
    if (subType!=null) res+=subType+"::";
    res+=name;
    if ((mapping!=null)&&(getIdFsa()!=0)) {
      JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(getIdFsa());
      if (decNode.getName().length()>20) res+=" ["+decNode.getName().substring(0,20)+"... ]";
        else res+=" ["+decNode.getName()+" ]";
    }
    return res+"                                               ";
  }
  
  public String getFsaName() {
    // Returns an empty string when no mapping is set or idFsa is 0; otherwise it returns the name
    // of the node stored under idFsa.
    String res="";
    if ((mapping!=null)&&(getIdFsa()!=0)) {
      JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(getIdFsa());
      res+=decNode.getName();
    }
    return res;
  }
  
  /**
   * Vrátí výpis struktury i s mappingem.
   */
  public String toString4Mapping(JDRbcCfgMapping mapping) {
    // Uses the mapping passed in, not this node's field, and adds the referenced node's whole
    // toString output (its HTML label) rather than only its name.
    String res=type+"::";
    if (subType!=null) res+=subType+"::";
    res+=name;
    if (getIdFsa()!=0) {
      JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(getIdFsa());
      res+=" ["+decNode+" ]";
    }
    return res;
  }

  /**
   * Leaf status depends only on whether the child list is empty, not on the type.
   */
  public boolean isLeaf() {
    return subnodes.isEmpty();
  }

  public String getText() {   
    return toString();
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  public void setText(String name) {    
    // Labels cannot be changed through this interface; every call throws.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setSelected(boolean selected) {
   // Sets this node's flag and, recursively, the flag of every descendant; ancestors are left as
   // they are.
   this.selected=selected;
   for(JDBeldeNorNode subnode:subnodes) {    
     subnode.setSelected(selected);
   }
  }
  
  public void setThisSelected(boolean selected) {
   // Changes only this node's flag and leaves the descendants' flags alone.
   this.selected=selected; 
  }
  private void setSelected2Root(boolean selected) {   
    if (root!=null) {
      root.setSelected(selected);
      root.setSelected2Root(selected);
    }
  }

  /**
   * OBRÁCENÍ 
   */
  public boolean invertSelected() {
    // A leaf flips its own flag. An inner node inverts every child, because the loop does not stop
    // at the first true, and then becomes selected if any child returned true. Example: leaves
    // true,false become false,true, so the parent ends up selected.
    if (isLeaf()) {
      selected=!selected;
      return selected;
    } else {
      boolean res=false;
      for(JDBeldeNorNode subnode:subnodes) {
        if (subnode.invertSelected()) {
          res=true;
        }          
      }
      selected=res;
      return selected;
    }    
  }  
  /**
   * Vymaž selekci
   */
  public void clearSelected() {
    // Clears this node's flag and the flag of every descendant, depth first.
    if (isLeaf()) {
     selected=false;     
    } else {
      for(JDBeldeNorNode subnode:subnodes) {        
        subnode.selected=false;
        subnode.clearSelected();
      }
      selected=false;
    }    
  }
  
  /**
   * Selected leaves are collected, and an inner node of type FSA is collected whatever its own
   * flag; every inner node is descended into, so the order is pre-order. Example: FSA with leaves
   * a (selected) and b (not) gives [FSA, a].
   */
  private void addSelectedSubnodes(List<JDBeldeNorNode> res) {
    if (isLeaf()) {
     if (selected) res.add(this);
    } else {
      if ((getType()!=null)&&(getType().equals("FSA"))) { res.add(this); }// POZN FSA smí mít LEAF
      for(JDBeldeNorNode subnode:subnodes) {
        subnode.addSelectedSubnodes(res);
      }
    }
  }
  /**
   * Vrátí seznam všech selectovaných objektů
   */
  public List<JDBeldeNorNode> getSelectedNodes() {
    // A new list is made on each call, so results from earlier calls never build up.
    List<JDBeldeNorNode> res=new LinkedList();
    addSelectedSubnodes(res);
    return res;
  }
  
  public void updateFromFilter(JDDiagDb4Filter filter) {
    // Clears this subtree first, then for each filter entry, in insertion order, looks up the node
    // by id in the mapping and sets it and its descendants to the entry's value. A node whose flag
    // already matches is skipped, so its descendants keep what earlier entries gave them. Unknown
    // ids are logged and skipped. A mapping must already be set on this node.
    clearSelected();   
    
    LinkedHashMap<Long,Boolean> filteredObjs=filter.getHashMap();
    for(Map.Entry<Long,Boolean> entry: filteredObjs.entrySet()) {
      Long key=entry.getKey();
      Boolean value=entry.getValue();
      if (value) {
        JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(key);
        if (decNode!=null) {
          if (!decNode.isSelected()) {          
            decNode.setSelected(true);
          }          
        } else {
          JDLogger.MsgW("Unknown ObjID:"+key);
        } 
      } else {
        JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(key);
        if (decNode!=null) {
          if (decNode.isSelected()) {          
            decNode.setSelected(false);
          }          
        } else {
          JDLogger.MsgW("Unknown ObjID:"+key);
        } 
      }
    }
  }
  
  public void updateFilter(JDDiagDb4Filter filter) {
    // Writes flags keyed by id for every leaf and for inner nodes of type FSA or RJLayerManager;
    // other inner nodes are only passed through, in pre-order.
    if (isLeaf()) {
      filter.add(getId(),selected);
    } else {
      if ((getType()!=null)&&(getType().equals("FSA"))) { 
        filter.add(getId(),selected);;
      }
      if ((getType() !=null)&&(getType().equals("RJLayerManager"))) {
        filter.add(getId(),selected);
      }
      for(JDBeldeNorNode subnode:subnodes) {
          subnode.updateFilter(filter);
      }
    }
  }
  

  public int getSize() {
    return size;
  }

  /**
   * Marked XmlTransient so the parent link is not mapped by JAXB.
   */
  @XmlTransient  
  public JDBeldeNorNode getRoot() {
    return root;
  }

  public void setRoot(JDBeldeNorNode root) {
    this.root=root;
  }

  /**
   * Points each child's parent link at this node, recursively over the whole subtree; run it once
   * on the top node before using the path methods.
   */
  public void linkTree() {
    for(JDBeldeNorNode subnode:subnodes) {
      subnode.setRoot(this);
      subnode.linkTree();
    }
  }
  
  /**
   * Vrátí FULL path k objektu, tj. /node/node/node 
   */
  public String getFullPath() {
    // Walks upward, stopping before the first ancestor named "root" and leaving out, but walking
    // past, ancestors named FSA_LIST. Example: X with idFsa pointing to F, under FSA_LIST, under
    // Cfg, under root: "X[F]" becomes "Cfg/X[F]", which gives "/Cfg/X[F]".
    String res=getName(); // string s výstupem
    // přidej výstup u FSA nebo enumu, do kterého typu patří
    if ((mapping!=null)&&(getIdFsa()!=0)) {
      JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(getIdFsa());
      res+="["+decNode.getName()+"]";
    }
    JDBeldeNorNode ancestor=this.root;
    while ((ancestor!=null)&&(!ancestor.getName().equals("root"))) {
      if (!ancestor.getName().equals("FSA_LIST")) res=ancestor.getName()+"/"+res;
      ancestor=ancestor.getRoot();
    };
    return "/"+res;
  }

  /**
   * Vrátí jméno uzlu, u FSA nebo enumu doplněné o jméno typu.
   */
  public String getFullName() {
    // Same name-and-bracket form as getFullPath, without any ancestors.
    String res=getName(); // string s výstupem
    // přidej výstup u FSA nebo enumu, do kterého typu patří
    if ((mapping!=null)&&(getIdFsa()!=0)) {
      JDBeldeNorNode decNode=mapping.getDiagNodesMap().get(getIdFsa());
      res+="["+decNode.getName()+"]";
    }
    return res;
  }    
  /**
   * Vrátí cestu předků uzlu, končí u FSA_LIST nebo u root.
   */
  public String getPath() {    
    // Returns only ancestor names, each followed by "/", and stops before the first FSA_LIST or
    // "root". Example: parent Grp under FSA_LIST gives "Grp/"; a node directly under root gives
    // "".
    String res="";
    JDBeldeNorNode ancestor=this.root;
    while ((ancestor!=null)&&(!ancestor.getName().equals("root"))) {
      if (ancestor.getName().equals("FSA_LIST")) return res;
      res=ancestor.getName()+"/"+res;
      ancestor=ancestor.getRoot();
    };
    return res;
  }
  
  /**
   * Vrátí CELOU cestu. Používá pro unikátní název, nezkrácuje
   */
  public String getUniquePathName() {    
    // Starts with this node and walks to the very top without skipping any name. Example: root,
    // Cfg, X gives "root/Cfg/X/".
    String res="";
    JDBeldeNorNode ancestor=this;
    while (ancestor!=null) {
      res=ancestor.getName()+"/"+res;
      ancestor=ancestor.getRoot();
    };
    return res;
  }
  
  /**
   * Path k objektu
   * anotherPath slouží pro určení cesty. 
   * Pokud některé nody jsou shodné s anotherPath, jsou v této cestě vynechané
   * @param anotherPath
   */
  public String getPath(JDBeldeNorNode anotherPath) {
    // Both paths come from getFullPath, so both depend on linkTree and the mapping in the same
    // way; the comparison itself is done by JDPath.
    JDPath currPath=new JDPath(getFullPath());
    JDPath prevPath=new JDPath(anotherPath.getFullPath());
    return currPath.getPathString4TableTree(prevPath);
  }
//for filter
  public String getString4Filter() {
    // A null subtype prints as "null" through concatenation, for example "FSA::null::/Cfg/X".
    return ""+type+"::"+subType+"::"+getFullPath();
  }  
  public JDBeldeNorNode getElementForPath(JDPath path) {
    // Searches depth first against the JDPath cursor. A null current element ends the search with
    // null. On a name match the method returns this node if the element is the last one, otherwise
    // it tries each child in turn. Every failing call steps the cursor back once with
    // goToPrevElement before returning null, so the caller can try its next child.
    JDBeldeNorNode res=null;
    String name4find=path.getCurrentElement();
    if (name4find==null) return res; // konec, koncová metoda
    if (this.name.equals(name4find))  {
     JDLogger.MsgI("path element found:"+getName());
     if (path.isCurrentElementLastInPath()) return this; // našel
     for(JDBeldeNorNode subnode:subnodes) {
       res=subnode.getElementForPath(path); 
       if (res!=null) return res;
     }
     path.goToPrevElement();
     return null; // nic nenašel
    } else {
       path.goToPrevElement();
       return null;     
    } 
   }
}
