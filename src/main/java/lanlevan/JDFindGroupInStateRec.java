/*
 * Routes changed diagnostic ids into one scenario group. When the group reports a change, it runs
 * the group's action over the changed ids and then resets the group's change flag. idChanged feeds
 * values in, and processChange must follow for the action to fire.
 */
package lanlevan;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFenMap;

import lanlevan.group.JDActionOnChange;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.group.JDStateRecScenarioIdGroupAction;

public class JDFindGroupInStateRec
{
	/**
	 * Holds both the id group and its action; the no-argument constructor leaves it null, so
	 * processChange and idChanged need the other constructor.
	 */
	private JDStateRecScenarioIdGroupAction group;

	public JDFindGroupInStateRec()
	{
	}
	
	public JDFindGroupInStateRec(JDStateRecScenarioIdGroupAction grp)
	{
		this.group = grp;
	}
	
	public void processChange(long ec, long time, JDRbcDiagCfg diagCfg, JDMireFenMap stateRec, JDFindStateRecReport log)
	{
		if (this.group.getDiagIdGroup().isChanged())
		{
			JDActionOnChange action = group.getAction();
			action.action(diagCfg, ec, time, stateRec, this.group.getDiagIdGroup(), this.group.getDiagIdGroup().getChangedIdsSet(), log);
			// Clearing after the action stops the same changes from firing again on the next
			// processChange call.
			this.group.getDiagIdGroup().clearChanged();
		}
	}
	
	void idChanged(long id, long value, JDMireFenMap stateRec)
	{
		JDGroupOfDiagIdsBase diagIdGroup = this.group.getDiagIdGroup();
		diagIdGroup.idChanged(id, value, stateRec);
	}

	
	
}
