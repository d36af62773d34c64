/*
 * Holds one enum definition read by JAXB from XML: a type name and its values, which sit inside a
 * nested values element. toString prints each value on its own line.
 */
package enumlist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * RbcEnum like jaxb object tree class is build from the XML for enum definitions
 */
public class JDRbcEnum
{
    @XmlElement(name = "typename")
    private String typeName;

    /**
     * Wrapper that maps the values element, so each vals child becomes one entry in the list.
     */
    private static class Values
    {
        @XmlElement(name = "vals")
        final List<JDRbcEnumValue> vals = new ArrayList<>();

        Values()
        {
        }
    }

    @XmlElement(name = "values")
    private final Values vals = new Values();

    public String getTypeName()
    {
        return typeName;
    }

    public List<JDRbcEnumValue> getVals()
    {
        return vals.vals;
    }

    @Override
    public String toString()
    {
        String res = "JDRbcEnum {typeName=" + typeName + " vals:\n";
        for(JDRbcEnumValue val : vals.vals) {
            res += val + "\n";
        }
        res += "\n}\n";
        return res;
    }
}
