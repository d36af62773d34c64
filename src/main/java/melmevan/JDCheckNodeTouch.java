/*
 * Keeps a touched flag for each long id. addNode registers an id as untouched, addTouch marks a
 * registered id, and addNotTouchedNodes writes a value to a JDIDiagDb4Write for every id still
 * untouched. clear resets all flags so the same ids can be checked again, and main runs this cycle
 * for three ids.
 */
package melmevan;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jdbase.JDAssert;

import jddiagdb4.JDIDiagDb4Write;

import vallerix.JDBeldeNorNode;

//Class for auxiliary checking
public class JDCheckNodeTouch {
    public static class TouchedNode{
        private JDBeldeNorNode decNode;
        private boolean touched;
    }
    
    
    private Map<Long,Boolean> hashMap=new HashMap<Long,Boolean>();

    /**
     * Adding an id that is already present keeps its current flag rather than resetting it.
     */
    public  void addNode(long id){
        Boolean get=hashMap.get(id);
        if(get==null){
            hashMap.put(id,false);}
    }

    /**
     * The id must have been added first; the REQUIRE check fails for an unknown id.
     */
    public void addTouch(long id) {
        Boolean get = hashMap.get(id);
        JDAssert.REQUIRE(get != null, "!(get!=null) id:"+id);
        get = true;
        hashMap.put(id, get);
    }
    
    //restore all values
    public void clear(){
        // Only the values of keys already in the map are replaced, so the key set stays the same
        // while it is walked.
        Set<Map.Entry<Long,Boolean>> values=hashMap.entrySet();
        for(Map.Entry<Long,Boolean> value:values){
            if(value.getValue()==true){
                hashMap.put(value.getKey(),false);
            }
            
        }
    }
    
    public void print(){
        Set<Map.Entry<Long,Boolean>> values=hashMap.entrySet();
        for(Map.Entry<Long,Boolean> value:values){
            System.out.println("id:"+value.getKey()+" val:"+value.getValue());
        }
        
    }
    
    /**
     * Each untouched id becomes one addValue call with the id as the second argument; every entry,
     * touched or not, is also printed.
     */
    public void addNotTouchedNodes(JDIDiagDb4Write wr){
        Set<Map.Entry<Long,Boolean>> values=hashMap.entrySet();
        for(Map.Entry<Long,Boolean> value:values){
            if(value.getValue()==false){
                Long diagId=value.getKey();
                wr.addValue(0, diagId, 1, 1);
            }
            System.out.println("id:"+value.getKey()+" val:"+value.getValue());
        }
        
    }
    
    
    public static void main(String [] args){
        JDCheckNodeTouch nodeTouchChecker=new JDCheckNodeTouch();
        nodeTouchChecker.addNode(0);
        nodeTouchChecker.addNode(1);
        nodeTouchChecker.addNode(2);
        nodeTouchChecker.print();
        nodeTouchChecker.addTouch(0);
        nodeTouchChecker.addTouch(1);
        nodeTouchChecker.addTouch(2);
        nodeTouchChecker.print();
        nodeTouchChecker.clear();
        nodeTouchChecker.print();
    }
    
    
    
}
