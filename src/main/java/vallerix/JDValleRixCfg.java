/*
 * Serves as the JAXB root element "rootnode", whose "subnode" children form a list of
 * JDBeldeNorNode, and converts that tree to and from XML files and byte arrays. Every static load
 * or save builds a new JAXBContext for this class. Load failures print the stack trace and return
 * null, so callers must check the result before using it.
 */
package vallerix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB creates the root through the public no-argument constructor while unmarshalling.
 */
@XmlRootElement(name = "rootnode")
public class JDValleRixCfg
{
    /**
     * Each "subnode" child element is bound directly into this field.
     */
    @XmlElement(name = "subnode")
    List<JDBeldeNorNode> cfgList;
    
    public JDValleRixCfg()
    {
        // Starts empty, so a new tree marshals to an empty rootnode.
        cfgList = new ArrayList<JDBeldeNorNode>();
    }
    
    
    static public JDValleRixCfg loadObjectTree(String filename)
    {
        JDValleRixCfg res = null;
        try
        {
            File ifile = new File(filename);
            JAXBContext readCtx = JAXBContext.newInstance(JDValleRixCfg.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            // Any failure, such as a missing file or malformed XML, is caught and leaves res null.
            res = (JDValleRixCfg) um.unmarshal(ifile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }
    
    static public JDValleRixCfg loadObjectTreeFromArray(byte[] data)
    {
        JDValleRixCfg res = null;
        try
        {
            JAXBContext readCtx = JAXBContext.newInstance(JDValleRixCfg.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            res = (JDValleRixCfg) um.unmarshal(new ByteArrayInputStream(data));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * Returns formatted XML bytes in UTF-8, as the header declares, or null if marshalling fails.
     */
    static public byte[] getObjectTreeXMLAsByteArray(JDValleRixCfg script)
    {
        try
        {
            JAXBContext ctx = JAXBContext.newInstance(JDValleRixCfg.class);
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter ofile = new StringWriter();
            m.marshal(script, ofile);
            return ofile.getBuffer().toString().getBytes("UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Errors are printed; false tells the caller that the file was not written.
     */
    static public boolean saveObjectTree(JDValleRixCfg script, String filename)
    {
        try
        {
            File ofile = new File(filename);
            JAXBContext ctx = JAXBContext.newInstance(JDValleRixCfg.class);
            Marshaller m = ctx.createMarshaller();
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
    
    
    public List<JDBeldeNorNode> getCfgList()
    {
        // Returns the field itself, so changes made through the list change this tree and whatever
        // is saved next.
        return cfgList;
    }
    
    public static void main(String[] args)
    {
        JDValleRixCfg allcfg = JDValleRixCfg.loadObjectTree("Diag.xml");
        RbcCfgView cfgView = new RbcCfgView(allcfg);
        cfgView.setVisible(true);
    }
}
