/*
 * Integer column, 112 wide, showing the similarity match percentage of the current crawl entry
 * that ParityUtils finds for each link.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;

public final class SimilarityMatchPercentColumn extends AbstractColumnData {

    /**
     * Passed to ParityUtils on every computeValue call to find the link's entry in the current
     * crawl.
     */
    private final CrawlContext results;

    public SimilarityMatchPercentColumn(final CrawlContext results) {
        super(
            "SimilarityMatchPercent",
            Messages.translate("crawldiff.tablecolumn.similarity_match_percent"),
            112
        );
        this.results = results;
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected Object computeValue(final AbstractLink data) {
        final int percent = ParityUtils.toCurrentEntry(results, data).getSimilarityMatchPercent();
        // a zero match is shown as an empty cell
        return percent != 0 ? percent : null;
    }
}
