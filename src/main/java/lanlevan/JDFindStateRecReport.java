/*
 * Builds an HTML report of one state-record search as a JDDoc tree and writes it to report.html in
 * the output folder. The constructor adds the report information and scenario sections. Callers
 * then add database info and call startAddingDataSection, which places the statistics table and
 * the "Reported Events" caption. Events are added after that, and generateReport comes last: it
 * fills the statistics rows and the custom tables from the shared stats object and writes the
 * file. Each event method leaves the document positioned either outside the event or, for the
 * addEventWithContent variants, inside it until addEventContentEnd.
 */
package lanlevan;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import jdbase.JDFilePath;
import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;
import jddocgen.valuetable.JDDocValueTable;

import jdloginmanager.JDAppInfo;

import beldenor.JDRbcDiagCfg;

public class JDFindStateRecReport {
	private String outputDir;
	private JDDoc report;
	/**
	 * Callers reach these counters through getStats; they are copied into statTable only when
	 * generateReport runs, so counts taken before then are not lost.
	 */
	private JDFindStateRecReportStats stats = new JDFindStateRecReportStats();
	/**
	 * Stays null until startAddingDataSection runs, so that call must come before generateReport,
	 * which appends rows to it.
	 */
	private JDTable statTable;
	/**
	 * A HashSet, so a table already added is not added twice, and anchors and data are produced in
	 * set order rather than in the order the tables were registered.
	 */
	private Set<JDDocValueTable> customStatistics=new HashSet<JDDocValueTable>();

	/**
	 * Nothing is written to disk here; the header sections are placed in a fixed order (report
	 * information, then scenario), and the caller adds database info before starting the data
	 * section.
	 */
	public JDFindStateRecReport(String outputDir) {
		this.outputDir = outputDir;
		report = new JDDoc("MegatronReport", JDAppInfo.getTitle());
		addReportInfoShort(report);
		addScenario2Report();
	}

	/**
	 * The statistics table gets only its header here, because the counts are final only at
	 * generateReport. Only custom tables registered before this call receive an anchor. The
	 * "Reported Events" caption is not left, so the event captions added later go beneath it.
	 */
	public void startAddingDataSection(){
		report.addCaptionElement(1,"Statistics", true);
		JDTable tbl=new JDTable(2);
		String colHead[]={"Name","Value"};
		report.addTable(tbl);
		// Steps back out of the Statistics caption before the anchors and the next caption are
		// placed.
		report.goToUpperElement();
		tbl.addHead(colHead);
		this.statTable=tbl;
		addCustomTablesAnchorsToReport();
		report.addCaptionElement(1,"Reported Events", true);
	}
	
	/**
	 * The "Generated" time is taken when the report object is built, not when the file is written.
	 */
	private static void addReportInfoShort(JDDoc report) {
		report.addCaptionElement(1,"Report Information", true);
		JDTable tbl=new JDTable(2);
		String infoHead[]={"Name","Value"};
		tbl.addHead(infoHead);
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("Author", Color.LIGHT_GRAY);
		tbl.addTextValue2CurrentRow(JDAppInfo.getLic().getName()+" "+JDAppInfo.getLic().getSurname());
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("PDD Version", Color.LIGHT_GRAY);
		tbl.addTextValue2CurrentRow(JDAppInfo.getSwVersion().getNameAndVersion());
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("Generated", Color.LIGHT_GRAY);
		tbl.addTextValue2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(System.currentTimeMillis()));
		report.addTable(tbl);
		report.goToUpperElement();
	}

	/**
	 * This and the other addSystemEvent and addEventTitle wrappers close the event element at
	 * once, so nothing more can be attached to these events.
	 */
	public void addSystemEventRestart(long ec, long time) {
		addEventWithContentAndColor(ec, time, "RESTART","RESTART",Color.ORANGE);
		report.goToUpperElement();
	}

	public void addSystemEventOvf(long ec, long time) {
		addEventWithContentAndColor(ec, time, "OVERFLOW", "OVERFLOW",Color.RED);
		report.goToUpperElement();
	}

	public void addSystemEventFullRecValid(long ec, long time) {
		addEventWithContentAndColor(ec, time, "FULL_REC_VALID", "FULL_REC_VALID",Color.CYAN);
		report.goToUpperElement();
	}

	public void addSystemEventEND(long ec, long time) {
		addEventWithContentAndColor(ec, time, "END", "END",Color.CYAN);
		report.goToUpperElement();
	}

	public void addEventTitle(long ec, long time, String title) {
		addEventWithContent(ec, time, title);
		report.goToUpperElement();
	}
	
	public void addEventTitleAndColor(long ec, long time, String title,Color color) {
		addEventWithContentAndColor(ec, time, title,title,color);
		report.goToUpperElement();
	}

	/**
	 * Returns the document still inside the new event, so the caller can add content; it must then
	 * call addEventContentEnd, as the finder does after each OBU message.
	 */
	public JDDoc addEventWithContent(long ec, long time, String title) {
		return addEventWithContentAndColor(ec, time, title, title,Color.LIGHT_GRAY);
	}
	
	public JDDoc addEventWithContentAndTxt(long ec, long time, String title,String txt) {
		return addEventWithContentAndColor(ec, time, title, txt,Color.LIGHT_GRAY);
	}
	
	/**
	 * The colour shades only the EC and time cells; the text cell has no background.
	 */
	public JDDoc addEventWithContentAndColor(long ec, long time, String title,String text,Color color) {
		report.addCaptionElement(2, "Event " + title, true);
		JDTable tbl=new JDTable(3);
		String infoHead[]={"EC","Time","Text"};
		tbl.addHead(infoHead);
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("" + ec, color);
		tbl.addTextValueWithBg2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(time), color);
		tbl.addTextValue2CurrentRow(text);
		report.addTable(tbl);
		return report;
	}

	public void addEventContentEnd() {
		report.goToUpperElement();
	}

	/**
	 * Only links to scenario.html; this class never writes that file.
	 */
	private void addScenario2Report() {
		report.addCaptionElement(1,"Scenario", true);
		JDTable tbl=new JDTable(2);
		String colHead[]={"Name","Value"};
		tbl.addHead(colHead);
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("Details", Color.LIGHT_GRAY);
		tbl.addAddressValue2CurrentRow("Scenario","scenario.html");
		report.addTable(tbl);
		report.goToUpperElement();
	}

	/**
	 * Adds a single row, with the database ID taken from the configuration's infrastructure and
	 * the start and end times of the open database.
	 */
	public void addDBaseInfo(JDDiagDb4 diagDb,JDRbcDiagCfg cfg) {
		report.addCaptionElement(1,"Databases Information",true);
		JDTable tbl=new JDTable(4);
		String colHead[]={"DataBase ID","Data Base File","Start Time","End Time"};
		tbl.addHead(colHead);
		tbl.addRow();
		String dbUniType = cfg.getInfrastructure().getDbUniType();
		tbl.addTextValue2CurrentRow(dbUniType);
		tbl.addTextValue2CurrentRow(diagDb.getDbFileName());
		tbl.addTextValue2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(diagDb.getStartTimeInMillis()));
		tbl.addTextValue2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(diagDb.getEndTimeInMillis()));
		report.addTable(tbl);
		report.goToUpperElement();
	}

	/**
	 * Each call appends another four statistics rows, so it is meant to run once, after the last
	 * event. The custom tables' data is generated before the HTML output is opened and printed.
	 */
	public void generateReport() {
		addEventStatisticsShort();
		addCustomTablesDataToReport();
		JDDocOutHtml docOutHtml = new JDDocOutHtml(JDFilePath.getPathToFile(outputDir, "report.html"));
		report.printDoc2DocOut(docOutHtml);
		docOutHtml.close();
	}

	/**
	 * Reads the counters at this moment, so any increments after generateReport do not appear in
	 * the file.
	 */
	private void addEventStatisticsShort() {
		statTable.addRow();
		statTable.addTextValueWithBg2CurrentRow("Found", Color.GREEN);
		statTable.addTextValue2CurrentRow(""+stats.getFound());
		statTable.addRow();
		statTable.addTextValueWithBg2CurrentRow("Rare", Color.CYAN);
		statTable.addTextValue2CurrentRow(""+stats.getFoundRare());
		statTable.addRow();
		statTable.addTextValueWithBg2CurrentRow("Failed", Color.RED);
		statTable.addTextValue2CurrentRow(""+stats.getFailed());
		statTable.addRow();
		statTable.addTextValueWithBg2CurrentRow("Unused", Color.ORANGE);
		statTable.addTextValue2CurrentRow(""+stats.getUnused());
	}

	public JDFindStateRecReportStats getStats() {
		return stats;
	}

	public void addCustomStatisticTable(JDDocValueTable customTable) {
		customStatistics.add(customTable);
	}

	/**
	 * Writes a sample report.html to the working directory.
	 */
	public static void main(String[] args) {
		// Uses the same call order the finder follows: construct, start the data section, add
		// events, then generate.
		JDFindStateRecReport stateRecReport = new JDFindStateRecReport(".");
		stateRecReport.startAddingDataSection();
		stateRecReport.addSystemEventRestart(0, System.currentTimeMillis());
		stateRecReport.addSystemEventFullRecValid(1, System.currentTimeMillis());
		stateRecReport.addSystemEventOvf(2, System.currentTimeMillis());
		// Opens an event, adds free text inside it, then closes it with addEventContentEnd.
		JDDoc eventDoc = stateRecReport.addEventWithContent(3, System.currentTimeMillis(), "Ev XXX");
		eventDoc.addTextElement("test text XXX");
		stateRecReport.addEventContentEnd();
		stateRecReport.addSystemEventEND(4, System.currentTimeMillis());
		stateRecReport.generateReport();
	}

	/**
	 * Places one level-1 anchor per registered custom table; each table's data is filled in later
	 * by addCustomTablesDataToReport.
	 */
	private void addCustomTablesAnchorsToReport() {
		for(JDDocValueTable customStatistic:this.customStatistics){
			customStatistic.addTableAnchor2Doc(report,1);
		}
	}
	
	private void addCustomTablesDataToReport() {
		for(JDDocValueTable customStatistic:this.customStatistics){
			customStatistic.generateTableFromData();
		}
	}

}
