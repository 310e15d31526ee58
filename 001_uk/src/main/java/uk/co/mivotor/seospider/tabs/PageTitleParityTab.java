/*
 * Defines the "Page Title Parity" check, which builds its columns in pairs: one bound to
 * DiffType.DIFF_CURRENT and one to DiffType.DIFF_PREVIOUS, for page title, indexability and
 * indexability status. It ends with a crawl timestamp. Every parity column receives the context
 * inherited from BaseCheck.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusParityColumn;
import uk.co.mivotor.seospider.columns.PageTitleParityColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class PageTitleParityTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Page Title Parity");

    public PageTitleParityTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Both sides are fixed here rather than taken from the diffType argument, so the tab
        // always declares a current and a previous title column.
        builder.addField(new PageTitleParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new PageTitleParityColumn(context, DiffType.DIFF_PREVIOUS));
        // The current indexability and status columns are registered together, and the previous
        // pair follows as a block rather than interleaved side by side.
        builder.addField(new IndexabilityParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_CURRENT));
        builder.addField(new IndexabilityParityColumn(context, DiffType.DIFF_PREVIOUS))
                .addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_PREVIOUS));
        // Unlike the parity columns, the timestamp column is built without a context or a side.
        builder.addField(new CrawlTimestampColumn());
    }
}
