/*
 * Builds the columns of a parity table that compares how many structured-data item types each page
 * has in the current and previous crawls. Both the constructor and createColumns call
 * buildColumns, so every call yields a new list with the same six columns: address, current types,
 * previous types, change, change summary and crawl timestamp. The change columns get their number
 * for each page from getUniqueTypeCount.
 */
package uk.co.mivotor.seospider.parity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeSummaryColumn;
import seo.spider.columndata.StructuredDataUniqueTypesColumn;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

/**
 * {@link DisplayStrategy} for structured data parity.
 */
public final class StructuredDataUniqueTypesDisplayStrategy extends DisplayStrategy {
    public StructuredDataUniqueTypesDisplayStrategy(
            final CrawlContext results, final SeoElementFilterKey filterKey) {
        super(
                results,
                buildColumns(results),
                "StructureDataUniqueTypesDisplayStrategy",
                SortData.NONE,
                filterKey);
    }

    /**
     * The asOf argument is not read, so the layout is the same for every diff type.
     */
    @Override
    protected final List<AbstractColumnData> createColumns(final DiffType asOf) {
        return buildColumns(results);
    }

    /**
     * Static so the constructor can call it inside its super(...) arguments.
     */
    private static List<AbstractColumnData> buildColumns(final CrawlContext results) {
        final List<AbstractColumnData> columns = new ArrayList<>();

        columns.add(new AddressColumnData());

        // Structured data
        columns.add(new StructuredDataUniqueTypesColumn(results, DiffType.DIFF_CURRENT));
        columns.add(new StructuredDataUniqueTypesColumn(results, DiffType.DIFF_PREVIOUS));
        // The change and summary columns both use the unique-type count, so they stay consistent
        // with each other.
        columns.add(
                new ParityChangeColumn(
                        results,
                        StatusCellStyle.STAT,
                        StructuredDataUniqueTypesDisplayStrategy::getUniqueTypeCount));
        columns.add(
                new ParityChangeSummaryColumn(
                        results,
                        StatusCellStyle.STAT,
                        StructuredDataUniqueTypesDisplayStrategy::getUniqueTypeCount));

        columns.add(new CrawlTimestampColumnData());

        return columns;
    }

    /**
     * A missing document counts as 0, the same rule the parity strategy uses, so displayed deltas
     * match the pages flagged.
     */
    private static int getUniqueTypeCount(final AbstractLink data) {
        int count = 0;
        // The structured data is held as an Optional, so a page without it is handled here by
        // isPresent rather than by a null check.
        final Optional<RawStructuredData> document = data.getStructuredData();
        if (document.isPresent()) {
            // For example, a page with 3 item types in the current crawl and no document in the
            // previous one gives 3 for its current-crawl link and 0 for its previous-crawl link.
            count = document.get().getItemTypeCount();
        }
        return count;
    }
}
