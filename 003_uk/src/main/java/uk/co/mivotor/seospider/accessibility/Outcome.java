package uk.co.mivotor.seospider.accessibility;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * {@link Outcome} of an axe-core rule. UNKNOWN is used when a rule appears in none of the
 * result lists.
 */
public enum Outcome implements SizeUnit {
    PASS("accessibility.outcome.pass"),
    FAIL("accessibility.outcome.fail"),
    INCOMPLETE("accessibility.outcome.incomplete"),
    NOT_APPLICABLE("accessibility.outcome.not_applicable"),
    UNKNOWN("accessibility.outcome.unknown");
    
    private final String labelKey;
    
    Outcome(final String labelKey) {
        this.labelKey = labelKey;
    }
    
    @Override
    public String getLocalizedName() {
        return Messages.translate(labelKey);
    }
    
    @Override
    public String getDevName() {
        // The tooltip is looked up with the same key as the label.
        return Messages.translateRaw(labelKey);
    }
}
