package seo.spider.columndata;

import java.util.EnumSet;
import java.util.Set;

import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column to display the number of accessibility rule violations for a URL.
 */
public final class ViolationsColumn extends AbstractColumnData {

    private static final String label = "Violations";

    private final String category;
    private final Set<WcagCategory> rules;

    /**
     * Create a new ViolationsColumn containing a summary of all accessibility rules.
     *
     * @return instance to display all accessibility rules together.
     */
    public static ViolationsColumn forAllRules() {
        // Covers every WcagCategory. The column is named "All Violations".
        return new ViolationsColumn("All", EnumSet.allOf(WcagCategory.class));
    }

    /**
     * Create a new ViolationsColumn for a single accessibility rule.
     *
     * @param rule the accessibility rule.
     * @return instance for the passed in rule.
     */
    public static ViolationsColumn forRule(WcagCategory rule) {
        // The rule's name prefixes the column key, so each rule gets a distinct key.
        return new ViolationsColumn(rule.getName(), EnumSet.of(rule));
    }

    private ViolationsColumn(String category, Set<WcagCategory> rules) {
        super(category + " " + ViolationsColumn.label, null, category + " " + ViolationsColumn.label, 200, true);
        this.category = category;
        this.rules = rules;
    }

    @Override
    public final String getName() {
        // The label is localised through Messages, while the key built in the constructor stays
        // fixed.
        return Messages.translate("table.column.accessibility_violations", category);
    }

    @Override
    public final String getExportName2() {
        return getName();
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        //hide if accessibility not enabled (ON ENTIRE CRAWL!)
        boolean accessibility = data.getOwner().getConfig().getExcludeManager().isAccessibilityEnabled();
        if (!accessibility) {
            // Null shows as blank rather than 0, so a crawl without accessibility checks is not
            // read as having no violations.
            return null;
        }

        // Also null when the store has no count for this row.
        return AccessibilityResultStore.countViolations(data, rules).orElse(null);
    }
}
