/*
 * Finder for a start value the scenario does not describe: any nonzero value is counted as unused
 * and reported in orange. The processor-aware find first ends the active continuous finder for the
 * same diagnostic id, so a move to an undescribed value closes the running check. Any call to
 * check fails an assertion.
 */
package lanlevan;

import java.awt.Color;

import jdbase.JDAssert;

import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.scn.JDStateRecScenarioPart;

public class JDFindInStateRecUnknwnVal extends JDFindInStateRec
{

	public JDFindInStateRecUnknwnVal(JDStateRecScenarioPart part)
	{
		super(part);
	}

	@Override
	public void find(long ec, long time, JDDiagDb4Item startEvent, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report, JDStateRecSettings settings)
	{
		// A value of zero is neither counted nor reported.
		if (startEvent.getValue() != 0)
		{
			// TODO zobrazovat jen pokud se hodnota zmenila
			report.getStats().addUnused();
			report.addEventTitleAndColor(ec, time,
					"Object:" + getPart().getStartEvent().getDiagValDesc() + " unknown Value Found:"
							+ startEvent.getValue(), Color.ORANGE);
		}
	}

	@Override
	public void check(long ec, long time, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg,
			JDFindStateRecReport report, JDStateRecSettings settings)
	{
		// This type has no checks to run, so any call fails here.
		JDAssert.FAIL("check to unknown value");
	}

	@Override
	public void find(long ec, long time, JDDiagDb4Item startEvent, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg,
			JDFindStateRecReport report, JDStateRecSettings settings, JDLanleVanEvProcessor findEventProcessor)
	{
		if (settings.isCheckEveryEC())
		{
			// Runs before the value test, so even a zero value ends the continuous check running
			// for this id.
			JDFindInStateRec removedActiveFinder4ObjId = findEventProcessor.removeActiveFinder4ObjId(getPart().getStartEvent().getDiagId());
			if (removedActiveFinder4ObjId != null)
			{
				if(settings.isShowAllResult())
				{
					// The count is read and reset only when the END entry is written.
					int checkCount = removedActiveFinder4ObjId.getCheckCount();
					removedActiveFinder4ObjId.clearCheckCount();
					report.addEventWithContentAndColor(ec, time, "Continuous check END "+removedActiveFinder4ObjId.getPart().getStartEvent().getDiagValDesc()+":"+removedActiveFinder4ObjId.getPart().getStartEvent().getCheckType().getValueDesc()+" END", "<h2>Start:</h2>"+startEvent.getValue()+"<h2>Check count:</h2>"+checkCount, Color.GREEN);
					report.addEventContentEnd();
				}
			}
		}
		
		if (startEvent.getValue() != 0)
		{
			// TODO zobrazovat jen pokud se hodnota zmenila
			report.getStats().addUnused();
			report.addEventTitleAndColor(ec, time,
					"Object:" + getPart().getStartEvent().getDiagValDesc() + " unknown Value Found:"
							+ startEvent.getValue(), Color.ORANGE);
		}

	}

}
