/*
 * Holds the main descriptor that names the configuration parts plus an rbcName, bound by JAXB to
 * an RBC_DIAG_CFG root element with one child element per field. Static helpers read it from a
 * file or a byte array through a StAX reader with DTD and external-entity support turned off, and
 * write it to a file or a UTF-8 byte array. Every helper catches exceptions, prints the stack
 * trace and reports failure as null or false instead of throwing.
 */
package beldenor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

@XmlRootElement (name = "RBC_DIAG_CFG")
public class JDRbcDiagCfgDesc
{
    // The field is called name but is read and written as the rbcName element.
    @XmlElement (name = "rbcName")
    String         name;

    @XmlElement (name = "diagTree")
    String         diagTree;

    @XmlElement (name = "rentaDex")
    String         rentaDex;

    @XmlElement (name = "enumList")
    String         enumList;

    @XmlElement (name = "infrastructure")
    String         infrastructure;

    // JAXB uses this no-argument constructor to create the instance it fills while unmarshalling.
    public JDRbcDiagCfgDesc ()
    {

    }

    // Leaves name null, so the rbcName element is left out when this descriptor is marshalled.
    public JDRbcDiagCfgDesc (String diagTree, String rentaDex, String enumList,
                             String infrastructure)
    {
        this.diagTree = diagTree;
        this.rentaDex = rentaDex;
        this.enumList = enumList;
        this.infrastructure = infrastructure;
    }

    public JDRbcDiagCfgDesc (String name, String diagTree, String rentaDex,
                             String enumList, String infrastructure)
    {
        this.name = name;
        this.diagTree = diagTree;
        this.rentaDex = rentaDex;
        this.enumList = enumList;
        this.infrastructure = infrastructure;
    }

    public String getDiagTree ()
    {
        return (diagTree);
    }

    public String getRentaDex ()
    {
        return (rentaDex);
    }

    public String getEnumList ()
    {
        return (enumList);
    }

    public String getInfrastructure ()
    {
        return (infrastructure);
    }

    public String getName ()
    {
        return (name);
    }

    @Override
    public String toString ()
    {
        return "JDRbcDiagCfgDesc{" + "name=" + name + ", " + "diagTree=" +
            diagTree + ", rentaDex=" + rentaDex + ", enumList=" + enumList +
            ", infrastructure=" + infrastructure + '}';
    }

    /**
     * creates a reader that refuses DTDs and external entities
     */
    private static XMLStreamReader createSafeReader (InputStream in)
        throws XMLStreamException
    {
        // A new factory is made for each call, and both properties are set on it before the reader
        // is created, so the reader picks them up.
        XMLInputFactory xif = XMLInputFactory.newFactory ();
        xif.setProperty (XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty (XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return (xif.createXMLStreamReader (in));
    }

    // Returns null when the file is missing, unreadable or not a valid RBC_DIAG_CFG document, so
    // callers must handle null; a fresh JAXBContext is built on each call.
    public static JDRbcDiagCfgDesc loadObjectTree (String filename)
    {
        JDRbcDiagCfgDesc res = null;
        try
        {
            File ifile = new File (filename);
            JAXBContext readCtx = JAXBContext.newInstance (JDRbcDiagCfgDesc.class);
            Unmarshaller um = readCtx.createUnmarshaller ();
            // try-with-resources closes the file stream after unmarshalling, on success and on
            // error alike.
            try (InputStream in = new FileInputStream (ifile))
            {
                res = (JDRbcDiagCfgDesc) um.unmarshal (createSafeReader (in));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        return (res);
    }

    // A null array makes the ByteArrayInputStream constructor throw a NullPointerException, which
    // is caught here, so the method returns null.
    public static JDRbcDiagCfgDesc loadObjectTreeFromArray (byte[] data)
    {
        JDRbcDiagCfgDesc res = null;
        try
        {
            JAXBContext readCtx = JAXBContext.newInstance (JDRbcDiagCfgDesc.class);
            Unmarshaller um = readCtx.createUnmarshaller ();
            res = (JDRbcDiagCfgDesc) um.unmarshal (createSafeReader (new ByteArrayInputStream (data)));
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        return (res);
    }

    // Bytes are UTF-8, as the XML header declares; null on failure.
    public static byte[] getObjectTreeXMLAsByteArray (JDRbcDiagCfgDesc script)
    {
        try
        {
            JAXBContext ctx = JAXBContext.newInstance (JDRbcDiagCfgDesc.class);
            Marshaller m = ctx.createMarshaller ();
            // Formatted output adds line breaks and indentation, so the bytes differ from a
            // compact rendering of the same descriptor.
            m.setProperty (Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter ofile = new StringWriter ();
            m.marshal (script, ofile);
            return (ofile.getBuffer ().toString ().getBytes ("UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            return (null);
        }
    }

    // Errors are printed; false tells the caller that the file was not written.
    public static boolean saveObjectTree (JDRbcDiagCfgDesc script, String filename)
    {
        try
        {
            File ofile = new File (filename);
            JAXBContext ctx = JAXBContext.newInstance (JDRbcDiagCfgDesc.class);
            Marshaller m = ctx.createMarshaller ();
            m.setProperty (Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // Marshalling to a File creates the file or overwrites an existing one.
            m.marshal (script, ofile);
            return (true);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        return (false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main (String[] args)
    {
        // Writes a sample descriptor to rbcdiagmain.xml in the current directory, the name both
        // loaders in JDRbcDiagCfg expect.
        JDRbcDiagCfgDesc desc = new JDRbcDiagCfgDesc ("XY_Tst", "Diag.xml",
                                                      "fsa.xml", "Enum.xml",
                                                      "infrastructure_test3.xml");
        System.out.println (desc);
        saveObjectTree (desc, "rbcdiagmain.xml");
    }

}
