/*
 * Severity levels of an axe-core result, each tying the JSON impact string to a message key and an
 * IssuePriority. fromValue maps the string back to a constant, and the comparator orders the
 * levels for sorting.
 */
package uk.co.mivotor.seospider.accessibility;

import java.util.Comparator;
import java.util.Objects;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum Impact implements SizeUnit {
    MINOR("minor", "accessibility.impact.minor", IssuePriority.LOW),
    MODERATE("moderate", "accessibility.impact.moderate", IssuePriority.MEDIUM),
    SERIOUS("serious", "accessibility.impact.serious", IssuePriority.HIGH),
    CRITICAL("critical", "accessibility.impact.critical", IssuePriority.HIGH),
    /**
     * Its null value lets fromValue(null) match it through Objects.equals.
     */
    NULL(null, null, null);
    
    private final String value;
    private final String labelKey;
    private final IssuePriority level;
    
    private Impact(String value, String labelKey, IssuePriority level) {
        this.value = value;
        this.labelKey = labelKey;
        this.level = level;
    }
    
    public static Impact fromValue(String key) {
        for (Impact category : Impact.values()) {
            if (Objects.equals(key, category.toString())) {
                return category;
            }
        }
        
        // Strings matching no level, such as "severe", fall through to NULL.
        return NULL;
    }
    
    /**
     * NULL sorts before every other level even though it is declared last. The rest follow
     * declaration order, so MINOR < MODERATE < SERIOUS < CRITICAL, and NULL against NULL gives 0.
     */
    public static Comparator<Impact> comparator() {
        return (a, b) -> {
            if (a == b) {
                return 0;
            } else if (a == NULL) {
                return -1;
            } else if (b == NULL) {
                return 1;
            } else {
                return a.compareTo(b);
            }
        };
    }
    
    @Override
    public String toString() {
        return this.value;
    }
    
    @Override
    public String getLocalizedName() {
        // NULL has no label key to translate, so it gets an empty name.
        if (this == NULL) {
            return "";
        } else {
            return Messages.translate(labelKey);
        }
    }
    
    @Override
    public String getDevName() {
        // Gives the raw JSON string, which is null for NULL.
        return toString();
    }
}
