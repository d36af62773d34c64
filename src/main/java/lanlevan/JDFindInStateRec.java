/*
 * Base for finders that match a scenario part's start event in a state record and then keep
 * checking that part across successive ec values. Subclasses supply find and check. addCheck
 * counts passed checks and logs gaps between ec values. activeState is a flag set from outside,
 * and each set must change its value.
 */
package lanlevan;

import jdbase.JDAssert;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4Item;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.scn.JDStateRecScenarioPart;

public abstract class JDFindInStateRec
{
	/**
	 * Last ec taken by addCheck; it only has meaning while checkCount is above zero.
	 */
	private long lastCheckedEc;
	private int checkCount = 0;
	private JDStateRecScenarioPart part;
	private boolean activeState = false;

	public JDFindInStateRec(JDStateRecScenarioPart part)
	{
		this.part = part;		
	}
	
	public long getObjId()
	{
		return this.part.getStartEvent().getDiagId();
	}

	public boolean isActiveState()
	{
		return this.activeState;
	}

	public void setActiveState(boolean activeState)
	{
		JDLogger.MsgI("Obj:"+getObjId()+" "+this.part.getStartEvent().getDiagValDesc()+" val:"+this.part.getStartEvent().getCheckType().getValueDesc()+" setActiveState:"+activeState+" currState:"+this.activeState);
		// Setting the same state twice fails the assertion, so callers must alternate between true
		// and false.
		JDAssert.REQUIRE(this.activeState != activeState,"!(this.activeState != activeState)");
		this.activeState = activeState;
	}
	
	public abstract void find(long ec, long time, JDDiagDb4Item startEvent, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report, JDStateRecSettings settings);
	public abstract void find(long ec, long time, JDDiagDb4Item startEvent, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg, JDFindStateRecReport report, JDStateRecSettings settings, JDLanleVanEvProcessor findEventProcessor);
	public abstract void check(long ec, long time, JDMireFenMap stateRec, JDRbcDiagCfg diagCfg,JDFindStateRecReport report, JDStateRecSettings settings);
	
	/**
	 * The first call after a clear records ec and sets the count to 1. A later call with a new ec
	 * always adds one: with last 5, ec 6 counts quietly, while ec 9 also counts but logs a miss of
	 * 4. A repeated call with the same ec adds nothing.
	 */
	public void addCheck(long ec)
	{
		if(this.checkCount == 0)
		{
			this.lastCheckedEc = ec;
			this.checkCount++;
		}
		else
		{
			if (this.lastCheckedEc != ec)
			{
				if((this.lastCheckedEc + 1) == ec || this.lastCheckedEc == ec)
				{
					this.lastCheckedEc = ec;		
					this.checkCount++;
				}				
				else
				{
					this.checkCount++;
					JDLogger.MsgE("checked EC missed on: " + this.part.getStartValueAsHtmlString()+" lastCheckedEc:"+this.lastCheckedEc+" ec:"+ec+" miss:"+(ec-this.lastCheckedEc));
					this.lastCheckedEc = ec;
				}
			}
		}
	}

	public int getCheckCount()
	{
		return checkCount;
	}
	
	public void clearCheckCount()
	{
		this.checkCount = 0;
	}

	public JDStateRecScenarioPart getPart()
	{
		return part;
	}

	
}
