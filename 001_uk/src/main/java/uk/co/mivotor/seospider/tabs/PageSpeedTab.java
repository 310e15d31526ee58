/*
 * Builds the PageSpeed check's columns from the metrics list and enabled flag passed in at
 * construction and kept in final fields for the life of the check. configureRules adds the request
 * status column only when the flag is YES. It then hands the stored metrics and the builder to
 * PageSpeedRegistrar whatever the flag is.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.PageSpeedRequestStatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.n.registry.PageSpeedRegistrar;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class PageSpeedTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("PageSpeed");

    private final List<PageSpeedMetricsItem> metrics;
    private final YesNo enabled;


    public PageSpeedTab(final CheckContext context,
                        final List<PageSpeedMetricsItem> metrics,
                        final YesNo enabled) {
        super(NAME, context);
        this.metrics = metrics;
        this.enabled = enabled;
    }

    @Override
    public DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        // The reference comparison is false for NO and for a null flag, so either case skips the
        // request status column without throwing.
        if (enabled == YesNo.YES) {
            checkbuilder
                    .addField(new PageSpeedRequestStatusColumn());
        }
        PageSpeedRegistrar.register(context, diffType, metrics, checkbuilder);
    }
}
