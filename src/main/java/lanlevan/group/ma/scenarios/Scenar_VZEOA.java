/*
 * Checks the VZEOA scenario: a type-1 MA with exactly one RBS, whose type is TrackWithSignal or
 * Track. It maps that RBS id to its diag node and looks for a state_of_vehicle_behind_EOA subnode
 * under the node's root. It then reads that subnode's value from the state record: 1 gives OK, and
 * any other value gives FAIL.
 */
package lanlevan.group.ma.scenarios;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFen;

import lanlevan.group.ma.checker.JDMACheckAction;
import lanlevan.group.ma.checker.JDMAParams;
import lanlevan.group.ma.checker.JDMAScenarioFindResult;

public class Scenar_VZEOA extends JDMACheckAction{
    public Scenar_VZEOA() {
        super("Scénář – VZEOA");
    }

    @Override
    public JDMAScenarioFindResult checkMA(JDMAParams map) {
        if(     map.getMaTypeVal() == 1 &&
                map.getRbsCountInMa() == 1 &&
                (map.getRbs0Type().equals("TrackWithSignal") || map.getRbs0Type().equals("Track"))){
            long rbs0Id = map.getRbs0Id();
            // Maps the RBS id to its diag node; getRoot assumes the node exists, so a missing mapping
            // throws.
            long diagId4AswId = map.getMa().getRbsMap().getDiagId4AswId(rbs0Id);
            JDBeldeNorNode rbs = map.getDiagCfg().getMapping().getDiagNodesMap().get(diagId4AswId);
            JDBeldeNorNode eoa4RBS = rbs.getRoot().getSubnode4Name("state_of_vehicle_behind_EOA");
            // Without that subnode, the check falls through to NOT_FOUND rather than FAIL.
            if(eoa4RBS!=null){
                JDMireFen valueEoa4RBS = map.getStateRec().getValue4Id(eoa4RBS.getId());
                if(valueEoa4RBS.getValueAsLong() == 1){
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.OK, getScenarioName(), "");
                }else{
                    // The " FAIL" suffix changes getScenario for this result only; the description
                    // stays empty.
                    return new JDMAScenarioFindResult(JDMAScenarioFindResult.FAIL, getScenarioName()+" FAIL", "");
                }
            }

        }
        return new JDMAScenarioFindResult(JDMAScenarioFindResult.NOT_FOUND, getScenarioName(), "");
    }
}
