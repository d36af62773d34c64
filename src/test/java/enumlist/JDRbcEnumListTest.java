/*
 * Loads the sample Enum.xml and builds its lookup lists. It then checks the ERbsState values, a
 * null lookup for an unknown type name, and the toString text.
 */
package enumlist;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JDRbcEnumListTest {

    /** Enum.xml loads with its values and prints them; lookup works only by known type name. */
    @Test
    void loadsAndPrintsEnumXml() {
        JDRbcEnumList list = JDRbcEnumList.loadObjectTree("examples/cfg/Enum.xml");
        list.createLists();
        JDRbcEnum rbsState = list.getEnum4TypeName("ERbsState");
        assertEquals(5, rbsState.getVals().size());
        // The value at index 4 has id 4 and the name PassThrough.
        assertEquals(4, rbsState.getVals().get(4).getId());
        assertEquals("PassThrough", rbsState.getVals().get(4).getName());
        assertNull(list.getEnum4TypeName("ENoEnum"));
        String text = list.toString();
        assertTrue(text.contains("JDRbcEnum {typeName=EVehicleBehindEoa vals:\nJDRbcEnumValue {id=0 name=None}"), text);
    }
}
