/*
 * Reads and writes the root element of the enum definition XML with JAXB, from a file or a byte
 * array, and looks up enum definitions by type name. After loading, createLists must be called to
 * fill the name map from the enum list; until then getEnum4TypeName returns null for every name.
 * Each load and save method builds its own JAXB context, prints any exception and returns null or
 * false instead of throwing. main shows the order of calls: load, index, then print.
 */
package enumlist;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * RbcEnumList like jaxb object tree class is build from the XML for enum definitions
 */
@XmlRootElement(name = "root")
public class JDRbcEnumList
{
    @XmlElement(name = "enum")
    List<JDRbcEnum> enums;
    /**
     * Unmarshalling does not fill this map; createLists builds it from enums, and a duplicate type
     * name keeps the enum that comes last in the list.
     */
    Map<String,JDRbcEnum> enumMap = new HashMap<>();

    public JDRbcEnumList()
    {
        enums = new ArrayList<>();
    }

    public void createLists()
    {
        for(JDRbcEnum aEnum : enums)
        {
            enumMap.put(aEnum.getTypeName(),aEnum);
        }
    }

    public List<JDRbcEnum> getEnums()
    {
        return enums;
    }

    public JDRbcEnum getEnum4TypeName(String typeName)
    {
        return enumMap.get(typeName);
    }
    
    @Override
    public String toString()
    {
        String res = "JDRbcEnumList:\n";
        for(JDRbcEnum aEnum : enums)
        {
            res += aEnum;
        }
        return res;
    }
    
    public static JDRbcEnumList loadObjectTree(String filename)
    {
        JDRbcEnumList res = null;
        try
        {
            File ifile = new File(filename);
            // define context
            JAXBContext readCtx = JAXBContext.newInstance(JDRbcEnumList.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            // Unmarshal yields the root object; a missing or malformed file ends in the catch, and
            // null is returned.
            res = (JDRbcEnumList) um.unmarshal(ifile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }
    
    public static JDRbcEnumList loadObjectTreeFromArray(byte[] data)
    {
        JDRbcEnumList res = null;
        try
        {
            // define context
            JAXBContext readCtx = JAXBContext.newInstance(JDRbcEnumList.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            // Same steps as loadObjectTree but reads the XML from the given bytes; a null array
            // also ends in the catch.
            res = (JDRbcEnumList) um.unmarshal(new ByteArrayInputStream(data));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Failures are printed; false tells the caller that the file was not written.
     */
    public static boolean saveObjectTree(JDRbcEnumList script, String filename)
    {
        try
        {
            File ofile = new File(filename);
            JAXBContext ctx = JAXBContext.newInstance(JDRbcEnumList.class);
            Marshaller m = ctx.createMarshaller();
            // Formatted output puts nested elements on separate, indented lines.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.marshal(script, ofile);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    public static byte[] getObjectTreeXMLAsByteArray(JDRbcEnumList script)
    {
        try
        {
            JAXBContext ctx = JAXBContext.newInstance(JDRbcEnumList.class);
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter ofile = new StringWriter();
            m.marshal(script, ofile);
            // Marshals into a string first and then encodes it as UTF-8 bytes; null is returned on
            // failure.
            return ofile.getBuffer().toString().getBytes("UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }    
    
    
    public static void main(String[] args)
    {
        JDRbcEnumList eList = loadObjectTree("Enum.xml");
        // Exit status 1 marks a failed load, before createLists is reached.
        if (eList == null)
        {
            // loadObjectTree has printed why loading failed.
            System.exit(1);
        }
        eList.createLists();
        System.out.println(eList);
    }
}
