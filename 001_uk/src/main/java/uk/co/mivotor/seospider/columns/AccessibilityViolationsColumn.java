/*
 * Table column that counts a page's accessibility violations, either across every WCAG category or
 * within one. The two factories choose the category set and field id. extractValue passes each
 * page link to violationCount, which loads the stored result for that link and counts the
 * violations in those categories. Cells are null when accessibility inspection is off in the crawl
 * config or no result was stored.
 */
package uk.co.mivotor.seospider.columns;

import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class AccessibilityViolationsColumn extends BaseColumn {
    private static FieldId ALL_NAME = new FieldId("All Violations");
    private static String VIOLATION_FORMAT = "%s Violations";

    /**
     * Categories this column counts: a single category for ofViolation, all of them for
     * allViolations.
     */
    private final Set<WcagCategory> violationTypes;

    private AccessibilityViolationsColumn(String name, Set<WcagCategory> violationTypes) {
        super(new FieldId(VIOLATION_FORMAT.formatted(name)), Messages.translate("table.column.accessibility_violations", name));
        this.violationTypes = violationTypes;
    }

    private AccessibilityViolationsColumn() {
        super(ALL_NAME, Messages.translate("table.column.accessibility_violations.all"));
        this.violationTypes = EnumSet.allOf(WcagCategory.class);
    }

    public static AccessibilityViolationsColumn allViolations() {
        return new AccessibilityViolationsColumn();
    }

    public static AccessibilityViolationsColumn ofViolation(WcagCategory violation) {
        // The field id comes from the category's dev name, so a dev name X gives the id "X
        // Violations".
        return new AccessibilityViolationsColumn(violation.getDevName(), EnumSet.of(violation));
    }

    private Integer violationCount(AbstractLink pageLink) {
        boolean showAxeViolations = pageLink.getOwner().getConfig().getCrawlConfig().getInspectAccessibility();
        // With no stored result the map step is skipped and orElse gives null. An empty cell
        // therefore means no result, while 0 means a result with no violations in these
        // categories.
        if (showAxeViolations)
            return AccessibilityResultStore.loadResult(pageLink).map(result -> result.getViolationsFor(violationTypes).size()).orElse(null);
        else
            return null;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 200;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only base-class state takes part in equality and hashing; violationTypes is not
        // compared.
        return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink pageLink) {
        return violationCount(pageLink);
    }

}
