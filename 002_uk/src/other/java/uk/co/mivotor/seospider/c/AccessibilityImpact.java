package uk.co.mivotor.seospider.c;

import java.util.Comparator;
import java.util.Objects;

import uk.co.mivotor.seospider.O.a.id406866189;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * Impact level of an accessibility violation.
 */
public enum AccessibilityImpact implements id558649308 {

    /**
     * Declaration order is the severity order used by comparator(), from MINOR lowest to CRITICAL
     * highest. Reordering these constants changes sorting.
     */
    MINOR("minor", "accessibility.impact.minor", id406866189.LOW),
    MODERATE("moderate", "accessibility.impact.moderate", id406866189.MEDIUM),
    SERIOUS("serious", "accessibility.impact.serious", id406866189.HIGH),
    /**
     * SERIOUS and CRITICAL both map to HIGH, so that mapping alone cannot tell them apart.
     */
    CRITICAL("critical", "accessibility.impact.critical", id406866189.HIGH),

    /**
     * Placeholder for an absent or unknown impact. Its toString() returns null.
     */
    NULL(null, null, null);

    /** Raw string representation */
    private final String value;

    /** Key to resolve the message localization in the translation files. */
    private final String messageKey;

    /** Impact of the violation. */
    private final id406866189 impact;

    /**
     * Creates an impact level.
     * 
     * @param name String representation.
     * @param key Key to message localization.
     * @param violationImpact Violation impact.
     */
    AccessibilityImpact(final String name, final String key, final id406866189 violationImpact) {
        this.value = name;
        this.messageKey = key;
        this.impact = violationImpact;
    }

    /**
     * Returns the corresponding object for a raw string representation.
     * 
     * @param str Raw string representation.
     * @return The corresponding instance object
     */
    public static AccessibilityImpact fromValue(final String str) {
        AccessibilityImpact result = NULL;

        for (final AccessibilityImpact i : AccessibilityImpact.values()) {
            // Matching is case-sensitive: "Minor" falls back to NULL. A null input matches NULL,
            // whose value is null.
            if (Objects.equals(str, i.toString())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * NULL sorts before every real level. Other levels compare by declaration order, e.g. MINOR <
     * SERIOUS.
     */
    public static Comparator<AccessibilityImpact> comparator() {
        return (imp1, imp2) -> {
            int result;
            if (imp1 == imp2) {
                result = 0;
            } else if (imp1 == NULL) {
                result = -1;
            } else if (imp2 == NULL) {
                result = 1;
            } else {
                result = imp1.compareTo(imp2);
            }
            return result;
        };
    }

    @Override
    public String toString() {
        return this.value;
    }

    @Override
    public String id1986286646() {
        String result = "";
        if (this != NULL) {
            // Only real levels have a message key. NULL gives "" instead of looking one up.
            result = id1986286646.id1986286646(this.messageKey);
        }
        return result;
    }

    @Override
    public String id142006137() {
        return this.toString();
    }
}
