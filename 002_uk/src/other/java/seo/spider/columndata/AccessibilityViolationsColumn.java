/*
 * Builds table columns that show accessibility violation results per row, either for every
 * WcagCategory together or for one category. The set chosen by the factory is kept for the value
 * lookup.
 */
package seo.spider.columndata;

import java.util.EnumSet;
import java.util.Set;

import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Shows the number of accessibility violations, either for a single {@link uk.co.mivotor.seospider.c.id896187477}
 * or for all of them.
 */
public final class AccessibilityViolationsColumn extends AbstractColumnData {

    private static final String VIOLATIONS = "Violations";
    private final String name;
    private final Set<WcagCategory> violations;

    private AccessibilityViolationsColumn(String name, final Set<WcagCategory> violations) {
        // The label becomes "<name> Violations", e.g. "All Violations" from all(). It is passed in
        // both the first and third positions, with null between them.
        super(String.format("%s "+VIOLATIONS, name),
                null,
                String.format("%s "+VIOLATIONS, name), 200, true);
        this.name = name;
        this.violations = violations;
    }

    public static AccessibilityViolationsColumn all() {
        // EnumSet.allOf includes every constant of WcagCategory, so this one column looks up all
        // categories at once.
        return new AccessibilityViolationsColumn("All", EnumSet.allOf(WcagCategory.class));
    }

    public static AccessibilityViolationsColumn of(final WcagCategory violation) {
        return new AccessibilityViolationsColumn(violation.getDescription(), EnumSet.of(violation));
    }

    @Override
    public final String id185793919() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("table.column.accessibility_violations", name);
    }

    @Override
    public final String id142006137() {
        return id185793919();
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object setVisible(final AbstractLink u) {
        Object violations = null;
        // When this crawl config check is false the cell stays null; otherwise an empty Optional
        // from the lookup also gives null.
        if (u.getOwner().getConfig().getCrawlConfig().id1363816251()) {
            violations = uk.co.mivotor.seospider.c.id142006137.id1986286646(u, this.violations).orElse(null);
        }
        return violations;
    }

}
