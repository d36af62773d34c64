package enumlist;

import javax.xml.bind.annotation.XmlElement;

/**
 * One value of a diag enum type, a number and its display name, bound from a "vals" element with
 * "id" and "name" children
 */
public class JDRbcEnumValue
{
    /**
     * Fields are bound directly, without setters.
     */
    @XmlElement(name = "id")
    private long id;

    @XmlElement(name = "name")
    private String name;

    /**
     * JAXB needs a no-argument constructor to create instances.
     */
    public JDRbcEnumValue()
    {
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return "JDRbcEnumValue {id=" + id + " name=" + name + "}";
    }
}
