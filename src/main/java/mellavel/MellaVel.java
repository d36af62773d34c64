/*
 * JAXB-bound settings bean holding three directory paths, with static helpers that read it from
 * and write it to an XML file. Loading prints any failure and returns null, so callers must check
 * the result; saving writes indented XML and reports success as a boolean.
 */
package mellavel;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MellaVel {
  private String rbcDescDir;
  private String rbcDiagDataDir;
  private String rbcOutDataDir;

  /**
   * JAXB needs a public no-argument constructor to create the object while unmarshalling.
   */
  public MellaVel() {}

  public MellaVel(String rbcDescDir, String rbcDiagDataDir, String rbcOutDataDir) {
    this.rbcDescDir = rbcDescDir;
    this.rbcDiagDataDir = rbcDiagDataDir;
    this.rbcOutDataDir = rbcOutDataDir;
  }

  public String getRbcDescDir() {
    return rbcDescDir;
  }

  public String getRbcDiagDataDir() {
    return rbcDiagDataDir;
  }

  public String getRbcOutDataDir() {
    return rbcOutDataDir;
  }

  public void setRbcDescDir(String rbcDescDir) {
    this.rbcDescDir = rbcDescDir;
  }

  public void setRbcDiagDataDir(String rbcDiagDataDir) {
    this.rbcDiagDataDir = rbcDiagDataDir;
  }

  public void setRbcOutDataDir(String rbcOutDataDir) {
    this.rbcOutDataDir = rbcOutDataDir;
  }

  /**
   * Any exception, such as a missing file or invalid XML, is printed and null is returned.
   */
  public static MellaVel loadObjectTree(String filename) {
    MellaVel res = null;
    try {
      File ifile = new File(filename);
      // A fresh JAXBContext is built on every call rather than shared.
      JAXBContext readCtx = JAXBContext.newInstance(MellaVel.class);
      Unmarshaller um = readCtx.createUnmarshaller();
      res = (MellaVel) um.unmarshal(ifile);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Failures are printed; false tells the caller that the file was not written.
   */
  public static boolean saveObjectTree(MellaVel settings, String filename) {
    try {
      File ofile = new File(filename);
      JAXBContext ctx = JAXBContext.newInstance(MellaVel.class);
      Marshaller m = ctx.createMarshaller();
      // Makes the marshaller write indented, line-broken XML.
      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      m.marshal(settings, ofile);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


}
