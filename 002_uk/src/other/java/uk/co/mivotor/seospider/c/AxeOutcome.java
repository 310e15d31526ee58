/*
 * Each constant carries a fixed key string, and both interface methods pass that key unchanged to
 * the static method of the same name on uk.co.mivotor.seospider.w.id1986286646 to get their text.
 */
package uk.co.mivotor.seospider.c;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * The outcomes of the axe-core test
 */
public enum AxeOutcome implements id558649308 {
    PASS("accessibility.outcome.pass"),
    FAIL("accessibility.outcome.fail"),
    INCOMPLETE("accessibility.outcome.incomplete"),
    NOT_APPLICABLE("accessibility.outcome.not_applicable"),
    /**
     * AxeCoreResult.getOutcomes returns this only when no result list matches the render path.
     */
    UNKNOWN("accessibility.outcome.unknown"),
    ;

    private final String label;

    AxeOutcome(String label) {
        this.label = label;
    }

    @Override
    public String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(label);
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137(label);
    }
}
