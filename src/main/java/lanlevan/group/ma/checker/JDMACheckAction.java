/*
 * Base for one scenario check: each subclass passes a fixed name and implements checkMA, which
 * classifies a prepared JDMAParams snapshot into a JDMAScenarioFindResult.
 */
package lanlevan.group.ma.checker;

/**
 * Base of a single MA scenario check.
 */
public abstract class JDMACheckAction {
    private String scenarioName;

    public JDMACheckAction(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public boolean checkScenarioEnterCondition(JDMAParams map) {
        return true;
    }

    public abstract JDMAScenarioFindResult checkMA(JDMAParams map);

    public String getScenarioName() {
        return scenarioName;
    }
}
