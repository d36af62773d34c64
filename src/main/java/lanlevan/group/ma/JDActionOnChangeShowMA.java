/*
 * Renders one group of diag ids as an HTML list and logs it as a single white event in the report.
 * When showOnlyChanged is off, action walks every static id of the group and marks those found in
 * changedIds. When it is on, action renders only the changed ids, in the set's iteration order.
 * Each item is red when changed and green otherwise; ids with a custom decoder show the decoder's
 * text and may be hidden by it.
 */
package lanlevan.group.ma;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import beldenor.JDRbcDiagCfg;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.JDFindStateRecReport;
import lanlevan.JDStateRecSettings;
import lanlevan.group.JDActionOnChange;
import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;

/**
 * show data for MA
 *
 */
public class JDActionOnChangeShowMA extends JDActionOnChange {

	/**
	 * variable storing showOnlyChanged attribute
	 */
	private boolean showOnlyChanged;

	/**
	 * No arg constructor for Jaxb
	 */
	public JDActionOnChangeShowMA() {

	}

	/**
	 * @param showOnlyChanged - show only changed ids of the group
	 */
	public JDActionOnChangeShowMA(boolean showOnlyChanged) {
		this.showOnlyChanged = showOnlyChanged;
	}

	/**
	 * Always returns true; addEventContentEnd is called right after the event is added, so each
	 * call gives one entry in the log.
	 */
	@Override
	public boolean action(JDRbcDiagCfg diagCfg, long ec, long time, JDMireFenMap stateRec,
			JDGroupOfDiagIdsBase diagIdGroup, Set<Long> changedIds, JDFindStateRecReport log) {

		String groupName = diagIdGroup.getGroupName();
		String groupContent = "<ul>";

		if (showOnlyChanged == false) {
			List<Long> idsInGroup = diagIdGroup.getIdsInGroupStatic();
			// Membership is found by a linear scan of changedIds for each id, so the cost grows
			// with group size times the number of changed ids.
			for (long diagId : idsInGroup) {
				boolean changed = false;
				for (long changedId : changedIds) {
					if (changedId == diagId) {
						changed = true;
						break;
					}
				}
				final String valAsString = getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, changed);
				groupContent += valAsString;
			}

		} else // show only changed
		{
			// In this mode every id counts as changed, so all items come out red. The ids come
			// straight from changedIds, whether or not they are static members of the group.
			Collection<Long> idsInGroup = changedIds;
			for (Long diagId : idsInGroup) {
				String valAsString = getItemValueAsHtmlString(diagIdGroup, stateRec, diagId, true);
				groupContent += valAsString;
			}
		}

		groupContent += "</ul>";

		log.addEventWithContentAndColor(ec, time, groupName, groupContent, Color.WHITE);
		log.addEventContentEnd();
		return true;
	}

	public boolean isShowOnlyChanged() {
		return showOnlyChanged;
	}

	public void setShowOnlyChanged(boolean showOnlyChanged) {
		this.showOnlyChanged = showOnlyChanged;
	}

	private static String getItemValueAsHtmlString(JDGroupOfDiagIdsBase diagIds, JDMireFenMap stateRec, Long diagId,
			boolean changed) {
		JDCustomValDecoder customValDecoder = diagIds.getCustomDecoder4Id(diagId);
		if (customValDecoder != null) {
			JDMireFen value = stateRec.getValue4Id(diagId);
			// The decoder gets the group's own set from getChangedIdsSet, not the changedIds
			// passed to action, while the red or green choice uses the changed flag.
			customValDecoder.decode(value.getValueAsLong(), diagIds.getChangedIdsSet(), stateRec);
			String customDecoded = customValDecoder.getValueAsString();
			if (customValDecoder.isVisible() == true) {
				if (changed == true) {
					return "<li>" + "<u><b>" + value.getNode4value().getFullPath() + "[id:" + diagId + "]" + "</b></u>"
							+ "<span style='color:red'> ==  " + customDecoded + "</span></li>";

				} else {
					return "<li>" + "<u><b>" + value.getNode4value().getFullPath() + "[id:" + diagId + "]" + "</b></u>"
							+ "<span style='color:green'> ==  " + customDecoded + "</span></li>";
				}
			} else {
				// An invisible decoded item adds nothing to the list.
				return "";
			}
		} else {
			JDMireFen value = stateRec.getValue4Id(diagId);
			if (changed == true) {
				return "<li>" + "<u><b>" + value.getNode4value().getFullPath() + "[id:" + diagId + "]" + "</b></u>"
						+ "<span style='color:red'> ==  " + value.getValue() + "</span></li>";
			} else {
				return "<li>" + "<u><b>" + value.getNode4value().getFullPath() + "[id:" + diagId + "]" + "</b></u>"
						+ "<span style='color:green'> ==  " + value.getValue() + "</span></li>";
			}
		}
	}

	/**
	 * Nothing needs preparing before action; the only state is showOnlyChanged, set through a
	 * constructor, the setter or JAXB.
	 */
	@Override
	public void initialize(JDFindStateRecReport report, JDStateRecSettings settings) {

	}

}
