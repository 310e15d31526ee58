package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.DepthStats.Category;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;

/**
 * Supplies the current and previous crawl series for the crawl diff depth chart.
 */
final class CrawlDiffSeriesSource implements SeriesProvider {
    /** The series type name used for the current crawl */
    private static final String CURRENT_TYPE = Messages.translate("crawldiff.crawldifftype.current");

    /** The series type name used for the previous crawl. */
    private static final String PREVIOUS_TYPE = Messages.translate("crawldiff.crawldifftype.previous");

    /** The crawl results to read the depth counts from. */
    private final CrawlSessionResults crawlResults;

    /**
     * Constructs class.
     *
     * @param crawlResults The results to analyse for the series data.
     */
    CrawlDiffSeriesSource(final CrawlSessionResults crawlResults) {
        this.crawlResults = crawlResults;
    }

    @Override
    public final List<String> getTypes() {
        return List.of(CURRENT_TYPE, PREVIOUS_TYPE);
    }

    @Override
    public final List<Integer> getCounts(final String type) {
        // Any type other than the current label, including unknown strings, reads the previous
        // crawl.
        final DiffType comparisonType =
                type.equals(CURRENT_TYPE) ? DiffType.DIFF_CURRENT : DiffType.DIFF_PREVIOUS;

        final CrawlSession results = crawlResults.getSession(comparisonType);
        if (results == null) {
            // A crawl that is not loaded gives an empty series instead of null.
            return Collections.emptyList();
        }

        final var spiderStats = results.getStats();
        final var depthStats = spiderStats.getDepthStats(crawlResults.getSegmentCount());

        // Only successful URLs per depth are charted.
        return depthStats.getCounts(Category.SUCCESS);
    }

    @Override
    public final Color getColor(final String type) {
        // Colours are looked up by the series type label, so the labels must match the keys in
        // that colour map.
        return CrawlDiffColours.COLOURS.get(type);
    }
}
