package lanlevan.group.ma.scenarios;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

/**
 * Matches only when the MA type, the localized RBS and RBS/TGT[0] and [1] all satisfy the
 * conditions below; every failed condition returns 0, a match returns 1.
 */
public class Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu extends JDMACheckAction {

	public Scenar_vydane_MA_OS_celo_vlaku_v_prvni_RBS_v_prubehu() {
		super("Sc\u00e9n\u00e1\u0159 \u2013 vydan\u00e9 MA OS, \u010delo vlaku v\u00a0prvn\u00ed RBS v pr\u016fb\u011bhu");
	}


	@Override
	public JDMAScenarioFindResult checkMA(JDMAParams params) {
		// ###############################################
		// ##                                           ##
		// ##   pri implementaci tohoto scenare         ##
		// ##   predpokladam,ze RBS/TGT ma dva ID       ##
		// ##         RBS/TGT[0] a RBS/TGT[1] !!!       ##
		// ###############################################
		
		// podminky:
		// fuze - vydane MA OS
		if (params.getMaTypeVal()!=2L)
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(),"");
		// a zaroven:
		// je lokalizace okolku vydani  MA
		if (params.getLocalizedRbsId()==65535L)
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(),"");
		// && je soucasti prvni RBS v MA
		if (params.getLocalizedRbsId()!=params.getRbs0Id())
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(),"");
		// && RBS/TGT[0] je usek, usek s navestidlem, vyhybka nebo trat
		// && je v pozadovanem stavu
		if (
			!(
				(params.getRbs0Type().equals("Track")&&(params.getRbs0State()==3L||params.getRbs0State()==1L))||
				(params.getRbs0Type().equals("TrackWithSignal")&&params.getRbs0State()==1L)||
				(params.getRbs0Type().equals("Point")&&params.getRbs0State()==4L)||
				(params.getRbs0Type().equals("Line")&&params.getRbs0State()==3L)
			)
		)
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(),"");
		// && zaroven neexistuje RBS/TGT[1]
		if (params.getRbs1Id()==65535L) {
			// No second RBS/TGT (id 65535) means the first-RBS conditions alone are enough for a
			// match.
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(),"");
		}
		// && RBS/TGT[1] je trat v pozadovanem stavu
		// && MA obsahuje prave dve RBS
		if ( params.getRbs1Type().equals("Line")&&
				(params.getRbs1State()==3L||params.getRbs1State()==2L)&&
			 params.getRbsCountInMa()==2)
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, this.getScenarioName(),"");
		else
			return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, this.getScenarioName(),"");
			
		
		
	}

}
