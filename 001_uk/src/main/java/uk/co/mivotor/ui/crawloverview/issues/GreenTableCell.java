package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.BiConsumer;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dispatch.FilterSummary;

/**
 * The green variant of {@link CountCell} used to highlight table cells with a green background.
 */
public final class GreenTableCell extends CountCell {

    /**
     * Constructs a new instance of {@link GreenTableCell}.
     *
     * @param diffType the diff type
     */
    public GreenTableCell(CrawlDiffType diffType, BiConsumer<CrawlDiffType, FilterSummary> issueTabCallback) {
        // All the behaviour comes from CountCell; this class supplies only the green style class.
        super(diffType, issueTabCallback);
    }

    @Override
    final String signedId() {
        return "overview-table-cell-green";
    }
}
