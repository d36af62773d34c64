/*
 * Outcome of one scenario check: a result type taken from the four constants, the scenario name
 * and a description.
 */
package lanlevan.group.ma.checker;

public class JDMAScenarioFindResult {
    /**
     * The shown checks return NOT_FOUND when their entry conditions do not match, so it means "not
     * this scenario" rather than an error.
     */
    public static final int NOT_FOUND = 0;
    public static final int OK = 1;
    public static final int OK_RARE = 2;
    public static final int FAIL = 3;
    private String resultDescription;
    private String scenario;
    private int resultType;

    public JDMAScenarioFindResult(int resultType, String scenario, String resultDescription) {
        this.resultDescription = resultDescription;
        this.scenario = scenario;
        this.resultType = resultType;
    }


    public void setFindResultAs(int resultType, String resultDescription) {
        this.resultDescription = resultDescription;
        this.resultType = resultType;
    }

    /**
     * Leaves scenario and resultDescription null, so callers that print them must allow for that.
     */
    public JDMAScenarioFindResult(int resultType) {
        this.resultType = resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public int getResultType() {
        return resultType;
    }

    public String getScenario() {
        return scenario;
    }
}
