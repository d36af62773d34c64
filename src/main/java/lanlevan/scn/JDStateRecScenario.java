/*
 * A scenario definition stored as XML through JAXB: start-event parts with their checks, group
 * actions, the rbsdec list of id pairs and two option flags. loadObjectTree and saveObjectTree
 * convert between an XML file and this object tree. exportAsHtml writes a short info table and
 * then each part's start, check and continuous-check definitions into a scenario.html report. The
 * static main builds a one-group sample and saves it.
 */
package lanlevan.scn;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import jdbase.JDFilePath;
import jdbase.JDTimeDate;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;

import jdloginmanager.JDAppInfo;

import lanlevan.group.JDActionOnChangeShow;
import lanlevan.group.JDStateRecScenarioIdGroupAction;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;

@XmlRootElement(name="stateRecScenario")
public class JDStateRecScenario {

	private String name;
	
	/**
	 * Each part is its own check4startEvent element, with no wrapper element around them.
	 */
	@XmlElement(name="check4startEvent")
	private List<JDStateRecScenarioPart> parts = new ArrayList<JDStateRecScenarioPart>();
	
	@XmlElement(name="action4group")
	private List<JDStateRecScenarioIdGroupAction> groups = new ArrayList<JDStateRecScenarioIdGroupAction>();
	
	/**
	 * Read and written as rbs elements inside a single rbsdec wrapper.
	 */
	@XmlElementWrapper(name="rbsdec")
	@XmlElement(name="rbs")
	private List<JDRbsDecItem> rbsdecs = new ArrayList<JDRbsDecItem>();
	
	/**
	 * Both flags stay false when the XML does not set them.
	 */
	private boolean showOBUMsgs = false;
	
	private boolean exportBlackBoxData = false;
	
	
	
	/**
	 * JAXB needs this no-argument constructor to unmarshal the root element.
	 */
	public JDStateRecScenario() {
	}
	
	public JDStateRecScenario(String name) {
		this.name = name;
	}


	public List<JDStateRecScenarioIdGroupAction> getGroups() {
		return groups;
	}

	public List<JDStateRecScenarioPart> getParts() {
		return parts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public List<JDRbsDecItem> getRbsdecs() {
		return rbsdecs;
	}


	public boolean isShowOBUMsgs() {
		return showOBUMsgs;
	}


	public void setShowOBUMsgs(boolean showOBUMsgs) {
		this.showOBUMsgs = showOBUMsgs;
	}


	public boolean isExportBlackBoxData() {
		return exportBlackBoxData;
	}


	public void setExportBlackBoxData(boolean exportBlackBoxData) {
		this.exportBlackBoxData = exportBlackBoxData;
	}


	/** loads the scenario from XML file */
	public static JDStateRecScenario loadObjectTree(String filename){
		
		// Stays null if any step fails, so callers must check for null.
		JDStateRecScenario res = null;
		
    	try {
        	// get the scenario from XML file
        	File ifile = new File(filename);
        	JAXBContext readCtx = JAXBContext.newInstance(JDStateRecScenario.class);
        	Unmarshaller um=readCtx.createUnmarshaller();
        	// no DTDs and external entities
        	XMLInputFactory xif = XMLInputFactory.newFactory();
        	xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        	xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        	// try-with-resources closes the file stream even when unmarshalling throws.
        	try (InputStream in = new FileInputStream(ifile)) {
        		XMLStreamReader xsr = xif.createXMLStreamReader(in);
        		res = (JDStateRecScenario)um.unmarshal(xsr);
        		xsr.close();
        	}
    	} catch (Exception e) {
    		// Any failure, such as a missing file or malformed XML, is only printed, and the
    		// method then returns null.
    		e.printStackTrace();
    	}

	   	return res;
	}


	/**
	 * Errors are printed; false tells the caller that the file was not written.
	 */
	public static boolean saveObjectTree(JDStateRecScenario script, String filename) {
	   	try {    		
    	 	File ofile=new File(filename);
    	 	JAXBContext ctx = JAXBContext.newInstance( JDStateRecScenario.class );
         	Marshaller m=ctx.createMarshaller();
         	// Formatted output indents the XML, so saved scenarios stay readable and editable by
         	// hand.
         	m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true );
         	m.marshal(script, ofile);
         	return true;
	   	} catch (Exception e) {
	   		e.printStackTrace();
	   	}
	   	return false;
	}

	/**
	 * Exports the scenario parts as HTML report
	 * @param path
	 */
	public void exportAsHtml(String path) {
		// The goToUpperElement calls balance the nested captions: one follows each level-3 section
		// and one closes each part's level-2 caption, so they must stay paired when sections are
		// added.
		JDDoc report = new JDDoc("StateRecScenario", JDAppInfo.getTitle());		
		// uvodni titulek
		addReportInfoShort(report);

		report.addCaptionElement(1, "Events in Scenario", true);
		// for each scenario part
		for (JDStateRecScenarioPart part : parts) {
			// The part's heading uses its start event's description.
			report.addCaptionElement(2, "Scenario part " + part.getStartEvent().getDiagValDesc(), true);
			report.addCaptionElement(3, "Start", true);
			String startValueAsHtmlString = part.getStartValueAsHtmlString();
			report.addTextElement(startValueAsHtmlString);
			report.goToUpperElement();
			// When the check also serves as the continuous check, the heading says so and the
			// separate continuous section below is skipped.
			if (part.isUseCheckAsContinuous()) {
				report.addCaptionElement(3, "Check & Continuous Check", true);
			} else {
				report.addCaptionElement(3, "Check", true);
			}
			String checkValueAsHtmlString = part.getCheckValueAsHtmlString();
			report.addTextElement(checkValueAsHtmlString);
			report.goToUpperElement();
			
			// A separate Continuous Check section appears only for parts that have continuous
			// checks and do not reuse the check.
			if (!part.isUseCheckAsContinuous() && part.getContinuousChecks().size()>0) {
				report.addCaptionElement(3, "Continuous Check", true);
				String continuousCheckValueAsHtmlString = part.getContinuousCheckValueAsHtmlString();
				report.addTextElement(continuousCheckValueAsHtmlString);
				report.goToUpperElement();
			}
			
			// Closes this part's level-2 caption before the next part begins.
			report.goToUpperElement();
		}
		// The file name is fixed as scenario.html inside the given path.
		JDDocOutHtml docOutHtml = new JDDocOutHtml(JDFilePath.getPathToFile(path, "scenario.html"));
		report.printDoc2DocOut(docOutHtml);
		docOutHtml.close();
	}
	
	
   /**
    * Adds a two-column Name/Value table of author, software version and generation time under a
    * level-1 caption.
    */
   private static void addReportInfoShort(JDDoc report) {
      report.addCaptionElement(1, "Report Information", true);
      JDTable tbl = new JDTable(2);
      String[] infoHead={"Name","Value"};
      tbl.addHead(infoHead);
      tbl.addRow();
      tbl.addTextValueWithBg2CurrentRow("Author", java.awt.Color.LIGHT_GRAY);
      tbl.addTextValue2CurrentRow(JDAppInfo.getLic().getName() + " " + JDAppInfo.getLic().getSurname());
      
      tbl.addRow();
      tbl.addTextValueWithBg2CurrentRow("PDD Version", java.awt.Color.LIGHT_GRAY);
      tbl.addTextValue2CurrentRow(JDAppInfo.getSwVersion().getNameAndVersion());

      tbl.addRow();
      tbl.addTextValueWithBg2CurrentRow("Generated", java.awt.Color.LIGHT_GRAY);
      // The timestamp is the moment of export, formatted for the static time zone.
      tbl.addTextValue2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(System.currentTimeMillis()));


      report.addTable(tbl);
      // Leaves the Report Information caption so that the next caption is added at the top level.
      report.goToUpperElement();
   }
	
	
	
	
	
	
	/** 
	 * MAIN for offline export to XML 
	 * @param args
	 */
	public static void main(String args[]) {
		
		// Sample scenario used as an XML template: one group built from JDGroupOfDiagIdsMA2 paired
		// with a JDActionOnChangeShow, saved to staterecscn.xml relative to the working directory.
		JDStateRecScenario scn = new JDStateRecScenario("tst1");
		JDStateRecScenarioIdGroupAction groupAndAction = new JDStateRecScenarioIdGroupAction(new JDGroupOfDiagIdsMA2("KO",0),new JDActionOnChangeShow(false));
		scn.getGroups().add(groupAndAction);
		
		// The boolean result is ignored, so a failure shows only as a printed stack trace.
		saveObjectTree(scn, "staterecscn.xml");
		
	}

}
