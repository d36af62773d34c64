/*
 * Holds a configuration of three JDRbcKDIuK entries, which JAXB maps to the elements uK_A, uK_B
 * and uK_C under a RBCKernelInfoConfig root, and reads or writes it as an XML file. The getters
 * are marked @XmlTransient so that JAXB binds the annotated fields instead of the properties.
 * getuK4Idx lets callers pick an entry by index 0 to 2.
 */
package ixrovio;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDAssert;

@XmlRootElement(name = "RBCKernelInfoConfig")
public class JDKdiCfg {
    @XmlElement(name = "uK_A")
    private JDRbcKDIuK ukA;
    @XmlElement(name = "uK_B")
    private JDRbcKDIuK ukB;
    @XmlElement(name = "uK_C")
    private JDRbcKDIuK ukC;

    @XmlTransient
    public JDRbcKDIuK getUkA() {
        return ukA;
    }

    public void setUkA(JDRbcKDIuK ukA) {
        this.ukA = ukA;
    }

    @XmlTransient
    public JDRbcKDIuK getUkB() {
        return ukB;
    }

    public void setUkB(JDRbcKDIuK ukB) {
        this.ukB = ukB;
    }

    @XmlTransient
    public JDRbcKDIuK getUkC() {
        return ukC;
    }

    public void setUkC(JDRbcKDIuK ukC) {
        this.ukC = ukC;
    }

    /**
     * Returns null, after printing the stack trace, when the file can't be read or parsed; a new
     * JAXB context is built on each call.
     */
    public static JDKdiCfg loadObjectTree(String filename) {
        JDKdiCfg res = null;
        try {
            File ifile = new File(filename);
            JAXBContext readCtx = JAXBContext.newInstance(JDKdiCfg.class);
            Unmarshaller um = readCtx.createUnmarshaller();
            res = (JDKdiCfg) um.unmarshal(ifile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Errors are printed; false tells the caller that the file was not written.
     */
    public static boolean saveObjectTree(JDKdiCfg script,String filename) {
        try {
            File ofile = new File(filename);
            JAXBContext ctx = JAXBContext.newInstance(JDKdiCfg.class);
            Marshaller m = ctx.createMarshaller();
            // Formatted output writes the XML indented and broken into lines.
            m.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true );
            m.marshal(script, ofile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any index other than 0, 1 or 2 goes to JDAssert.FAIL, and null is returned only if that call
     * returns.
     */
    public JDRbcKDIuK getuK4Idx(int idx) {
        switch (idx) {
            case 0: return ukA;
            case 1: return ukB;
            case 2: return ukC;
            default: JDAssert.FAIL("unknown uk id"); return null;
        }
    }

    /**
     * Builds an entry in memory but never saves it; what gets printed is the tree loaded from
     * RKIC.xml, or null if loading fails.
     */
    public static void main(String[] args) {
        JDKdiCfg kdiCfg = new JDKdiCfg();
        JDRbcKDIuK ukA = new JDRbcKDIuK();
        ukA.setVcom1(new KdiItemStatus(true,"A1"));
        ukA.setVcom2(new KdiItemStatus(true,"A2"));
        ukA.getTnetStatuses().add(new KdiItemStatus(true,"fuck"));

        kdiCfg.setUkA(ukA);
        JDKdiCfg kdiCfgL = loadObjectTree("RKIC.xml");

        System.out.println("kdiCfgL = " + kdiCfgL);
    }

    @Override
    public String toString() {
        return "JDKdiCfg{" + "ukA=" + ukA + ", ukB=" + ukB + ", ukC=" + ukC + '}';
    }

}
