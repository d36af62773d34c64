/*
 * Checks one scenario part against a state record. find fires when an incoming event matches the
 * part's start id and expected value, runs every check value, and writes a red failed entry, or
 * optionally a green OK entry, to the report. With checkEveryEC on, find registers this finder as
 * active and closes the one it displaced. check is the per-ec continuous pass: it re-verifies the
 * start value, runs either the part's checks or its continuous checks, and counts passes through
 * addCheck.
 */
package lanlevan;

import java.awt.Color;
import java.util.List;

import jdbase.JDAssert;

import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.scn.JDCheckLogNode;
import lanlevan.scn.JDCheckLogNodeRoot;
import lanlevan.scn.JDCheckType;
import lanlevan.scn.JDCheckTypeValueEq;
import lanlevan.scn.JDStateRecScenarioPart;
import lanlevan.scn.JDStateRecScenarioVal;

public class JDFindInStateRecScnPart extends JDFindInStateRec
{
	private int findCount = 0;
	
	public JDFindInStateRecScnPart(JDStateRecScenarioPart part)
	{
		super(part);
	}
	
	public void find(long ec, long time, JDDiagDb4Item startEvent,	JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report, JDStateRecSettings settings)
	{
		// Delegates with no event processor; the success branch calls into the processor only when
		// checkEveryEC is set.
		find(ec, time, startEvent, stateRec, diagCfg, report, settings, null);
	}
	
	public void find(long ec, long time, JDDiagDb4Item startEvent, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report,
			JDStateRecSettings settings, JDLanleVanEvProcessor findEventProcessor)
	{
		JDCheckType checkType = getPart().getStartEvent().getCheckType();
		// Only equality checks are handled; any other check type fails the assertion below.
		if (checkType instanceof JDCheckTypeValueEq)
		{
			JDCheckTypeValueEq check = (JDCheckTypeValueEq)checkType;
			// Events for other ids, or with other values, leave the report and stats untouched.
			if (getPart().getStartEvent().getDiagId() == startEvent.getObjId())
			{
				if (startEvent.getValue() == check.getValue())
				{
					JDCheckLogNodeRoot root = new JDCheckLogNodeRoot();
					JDCheckLogNode logNode = root.getRoot();

					List<JDStateRecScenarioVal> checkValList = getPart().getCheckVal();
					boolean failed = false;
					// Every check value runs even after a failure, so the log tree records all
					// results, not only the first failure.
					for (JDStateRecScenarioVal checkVal : checkValList)
					{
						boolean checkRes = checkVal.check(stateRec, logNode);
						if(checkRes == false)
						{
							failed = true;
						}
					}
					// The root's ok flag carries the overall result into the HTML rendering.
					root.getRoot().setOk(!failed);
					
					if (failed)
					{
						report.getStats().addFailed();
						report.addEventWithContentAndColor(ec, time, getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" Failed", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+"<h2>Check:</h2>"+root.getValueAsHtmlString(), Color.RED);
						report.addEventContentEnd();
					}
					else
					{
						// Successes are always counted as found, but they are written to the
						// report only when showAllResult is set.
						if(settings.isShowAllResult())
						{
							report.addEventWithContentAndColor(ec, time, getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" OK", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+"<h2>Check:</h2>"+root.getValueAsHtmlString(), Color.GREEN);
							report.addEventContentEnd();
						}
						report.getStats().addFound();
						if (settings.isCheckEveryEC())
						{
							// addActiveFinder returns the finder this one displaced, if any. Its
							// check count is read and reset so the END entry shows how many ec
							// values it passed.
							JDFindInStateRec removedFinder = findEventProcessor.addActiveFinder(this);
							if (removedFinder != null)
							{
								int checkCount = removedFinder.getCheckCount();
								removedFinder.clearCheckCount();
								if(settings.isShowAllResult())
								{
									report.addEventWithContentAndColor(ec, time, "Continuous check END "+removedFinder.getPart().getStartEvent().getDiagValDesc()+":"+removedFinder.getPart().getStartEvent().getCheckType().getValueDesc()+" END", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+"<h2>Check count:</h2>"+checkCount, Color.GREEN);
									report.addEventContentEnd();
								}
							}
						}
					}
				}
			
			}
		}
		else
		{
			JDAssert.FAIL("unknown check type");
		}
	}
	
	
	/**
	 * Runs once per ec. With isUseCheckAsContinuous set, the part's regular checks are reused;
	 * otherwise the separate continuous list is used when it is non-empty. With neither, nothing
	 * happens.
	 */
	public void check(long ec, long time, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report, JDStateRecSettings settings)
	{
		if (getPart().isUseCheckAsContinuous())
		{
			JDCheckLogNodeRoot root = new JDCheckLogNodeRoot();
			JDCheckLogNode logNode = root.getRoot();

			boolean startEventCheckRes = getPart().getStartEvent().check(stateRec);
			// A failed start value is counted and reported, but the check values still run, so one
			// ec can add two failures.
			if (startEventCheckRes == false)
			{
				report.getStats().addFailed();
				// Shows the state record's current value for the start id next to the expected
				// start value.
				JDMireFen value4Id = stateRec.getValue4Id(getPart().getStartEvent().getDiagId());
				report.addEventWithContentAndColor(ec, time, getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" Start Value Check Failed Failed", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+" != "+value4Id.getValue(), Color.RED);
				report.addEventContentEnd();
			}
			
			List<JDStateRecScenarioVal> checkValList = getPart().getCheckVal();
			boolean failed = false;
			for (JDStateRecScenarioVal checkVal : checkValList)
			{
				boolean checkRes = checkVal.check(stateRec, logNode);
				if(checkRes == false)
				{
					failed = true;
				}
			}
			root.getRoot().setOk(!failed);
			
			if (failed)
			{
				report.getStats().addFailed();
				report.addEventWithContentAndColor(ec, time, getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" Failed", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+"<h2>Check:</h2>"+root.getValueAsHtmlString(), Color.RED);
				report.addEventContentEnd();
			}
			else
			{
				// Only a fully passing ec is counted. If ec 5 passes, ec 6 fails and ec 7 passes,
				// addCheck sees 5 and then 7 and logs a miss of 2.
				addCheck(ec);
			}
		}
		else if(getPart().getContinuousChecks() != null && getPart().getContinuousChecks().size() > 0)
		{
			JDCheckLogNodeRoot root = new JDCheckLogNodeRoot();
			JDCheckLogNode logNode = root.getRoot();

			boolean startEventCheckRes = getPart().getStartEvent().check(stateRec);
			if (startEventCheckRes == false)
			{
				report.getStats().addFailed();
				JDMireFen value4Id = stateRec.getValue4Id(getPart().getStartEvent().getDiagId());
				report.addEventWithContentAndColor(ec, time, "Continuous check "+getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" Start Value Check Failed Failed", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+" != "+value4Id.getValue(), Color.RED);
				report.addEventContentEnd();
			}
			
			List<JDStateRecScenarioVal> checkValList = getPart().getContinuousChecks();
			boolean failed = false;
			for (JDStateRecScenarioVal checkVal : checkValList)
			{
				boolean checkRes = checkVal.check(stateRec, logNode);
				if(checkRes == false)
				{
					failed = true;
				}
			}
			root.getRoot().setOk(!failed);
			
			if (failed)
			{
				report.getStats().addFailed();
				report.addEventWithContentAndColor(ec, time, "Continuous check "+getPart().getStartEvent().getDiagValDesc()+":"+getPart().getStartEvent().getCheckType().getValueDesc()+" Failed", "<h2>Start:</h2>"+getPart().getStartEvent().getValueAsHtmlString()+"<h2>Check:</h2>"+root.getValueAsHtmlString(), Color.RED);
				report.addEventContentEnd();
			}
			else
			{
				addCheck(ec);
			}			
		}
	}

}
