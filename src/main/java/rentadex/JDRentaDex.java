/*
 * Holds the list of finite state machines loaded from XML with JAXB and indexes them by class
 * name. Loading from a file or from bytes only fills the list; createLists then builds each
 * machine's id table, fills the name map and logs statistics, and getFsa4Name returns null for
 * every name until it has run. Saving writes indented XML to a file or to UTF-8 bytes. Each load
 * and save method creates its own JAXB context, prints any exception and returns null or false.
 */
package rentadex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDLogger;

/**
 * Fsa list jaxb object tree class
 */
@XmlRootElement
public class JDRentaDex
{
    /**
     * With no annotation, JAXB maps this list through the public getter and setter pair, one fsa
     * element per machine.
     */
    List<JDFsa> fsa;

    /**
     * Excluded from the XML; keys are fsa class names, and a duplicate name keeps the later
     * machine.
     */
    @XmlTransient
    Map<String, JDFsa> hashMap = new HashMap<>();

    public JDRentaDex()
    {
        fsa = new LinkedList<>();
    }

    public List<JDFsa> getFsa()
    {
        return fsa;
    }

    public void setFsa(List<JDFsa> fsa)
    {
        this.fsa = fsa;
    }

    public void addFsa(JDFsa fsa)
    {
        this.fsa.add(fsa);
    }

    public void createLists()
    {
        for (JDFsa jDFsa : fsa)
        {
            // Builds the id table before indexing, so any machine found by name is ready for id
            // lookups and getDotGraph.
            jDFsa.createTransId2transIdxTable();
            this.hashMap.put(jDFsa.getFsaClassName(), jDFsa);
        }
        printRentaDexStat2Log();
    }

    @Override
    public String toString()
    {
        return "JDRentaDex{" + "fsa=" + fsa + '}';
    }

    public static JDRentaDex loadFromFile(String filename)
    {
        JDRentaDex table = null;
        try
        {
            File ifile = new File(filename);
            // define context
            JAXBContext readCtx = JAXBContext.newInstance(JDRentaDex.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            // A missing or malformed file ends in the catch, and null is returned.
            table = (JDRentaDex) um.unmarshal(ifile);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return table;
    }

    public static JDRentaDex loadObjectTreeFromArray(byte[] data)
    {
        JDRentaDex res = null;
        try
        {
            // define context
            JAXBContext readCtx = JAXBContext.newInstance(JDRentaDex.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            res = (JDRentaDex) um.unmarshal(new ByteArrayInputStream(data));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean save2File(JDRentaDex table, String filename)
    {
        try
        {
            File ofile = new File(filename);
            JAXBContext ctx = JAXBContext.newInstance(JDRentaDex.class);
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.marshal(table, ofile);
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] getObjectTreeXMLAsByteArray(JDRentaDex script)
    {
        try
        {
            JAXBContext ctx = JAXBContext.newInstance(JDRentaDex.class);
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter ofile = new StringWriter();
            m.marshal(script, ofile);
            // Uses explicit UTF-8, the encoding the marshaller declares in the XML header.
            return ofile.getBuffer().toString().getBytes("UTF8");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public JDFsa getFsa4Name(String fsaName)
    {
        return hashMap.get(fsaName);
    }

    /**
     * logs some statistic data concerning the fsa list
     */
    public void printRentaDexStat2Log()
    {
        JDLogger.MsgI("FSA list statistics:");
        JDLogger.MsgI("FSA count:" + fsa.size());
        int transCount = 0;
        for (JDFsa jDFsa : fsa)
        {
            // Sums the transition counts over all machines; for example, two machines with 3 and 5
            // transitions log 8.
            transCount += jDFsa.getTransition().size();
        }
        JDLogger.MsgI("FSA trans count:" + transCount);
    }

    public static void main(String[] args)
    {
        JDRentaDex fsal = JDRentaDex.loadFromFile("fsa.xml");
        // Prints the list without calling createLists, so the name map stays empty here; a failed
        // load prints null.
        System.out.println(fsal);
    }
}
