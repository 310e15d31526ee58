/*
 * Builds the column set for the Indexability Parity check. It adds the status code, then an
 * indexability parity column and an indexability status parity column for the current crawl, then
 * the same pair for the previous crawl. Two dynamic series sources and the crawl timestamp follow,
 * and sorting is left as the empty sort data.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.*;
import uk.co.mivotor.seospider.columnwrappers.SequenceSource;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class IndexabilityParityTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Indexability Parity");

    public IndexabilityParityTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        checkbuilder
                .addField(new StatusCodeColumn());
        // The diffType argument is never read here: each parity pair is built explicitly for
        // DIFF_CURRENT and then DIFF_PREVIOUS, so both sides are added whichever side the builder
        // is being configured for.
        checkbuilder
                .addField(new IndexabilityParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_CURRENT));
        checkbuilder
                .addField(new IndexabilityParityColumn(context, DiffType.DIFF_PREVIOUS))
                .addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_PREVIOUS));
        checkbuilder
                .addDynamicSeries(new SmallSequenceSource())
                .addDynamicSeries(new SequenceSource());
        checkbuilder
                .addField(new CrawlTimestampColumn());
    }
}
