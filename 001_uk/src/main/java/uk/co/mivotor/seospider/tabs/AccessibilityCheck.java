/*
 * Defines the Accessibility tab's columns: page status and indexability, a total violations
 * column, and violation columns chosen by the tab's WCAG category, followed by the PageSpeed
 * request status and the accessibility metric columns. The category is looked up from the check's
 * filter key. The overview filter gets one column per other category, while any other filter gets
 * only its own category column.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.Arrays;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.AccessibilityViolationsColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.PageSpeedRequestStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.n.registry.PageSpeedRegistrar;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class AccessibilityCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("Accessibility");

    public AccessibilityCheck(CheckContext checkContext)
    {
        super(NAME, checkContext);
    }

    @Override
    public DisplaySortData sortOrder()
    {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> b, DiffType result)
    {
        b.addField(new ContentTypeColumn())
            .addField(new StatusCodeColumn())
            .addField(new StatusColumn())
            .addField(new IndexabilityColumn())
            .addField(new IndexabilityStatusColumn());

        b.addField(AccessibilityViolationsColumn.allViolations());

        // The overview adds a column for every other category
        WcagCategory overview =
            WcagLevelMapping.findLevel(filterKey())
                .orElseThrow();
        if (overview == WcagCategory.OVERVIEW) {
            // For example, if the enum held OVERVIEW and three other categories, three category
            // columns would follow the total column.
            Arrays.stream(WcagCategory.values())
                .filter(violation -> violation != WcagCategory.OVERVIEW)
                .forEach(violation -> b.addField(AccessibilityViolationsColumn.ofViolation(violation)));
        } else {
            // Add only the selected category
            b.addField(AccessibilityViolationsColumn.ofViolation(overview));
        }

        // The builder is passed to the registrar after this column has been added, so any metric
        // columns it adds come after the request status column.
        b.addField(new PageSpeedRequestStatusColumn());
        PageSpeedRegistrar.register
        (
            context,
            result,
            PageSpeedMetricsItem.getAccessibilityItems(),
            b
        );
    }
}
