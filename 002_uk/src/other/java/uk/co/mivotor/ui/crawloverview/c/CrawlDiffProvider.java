/*
 * Supplies two chart series, one for the current crawl and one for the previous crawl, each with a
 * name, per-segment counts and a colour. The series keys are translated labels, and getCounts maps
 * a label back to a DiffType before it reads the counts from the session results.
 */
package uk.co.mivotor.ui.crawloverview.c;

import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;

final class CrawlDiffProvider implements uk.co.mivotor.ui.crawloverview.charts.SeriesProvider {
    private static final String CURRENT_KEY = uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.current");
    private static final String PREVIOUS_KEY = uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.crawldifftype.previous");

    private final CrawlSessionResults results;

    CrawlDiffProvider(final CrawlSessionResults results) {
        this.results = results;
    }

    @Override
    public final List<String> getKeys() {
        return List.of(CURRENT_KEY, PREVIOUS_KEY);
    }

    @Override
    public final List<Integer> getCounts(final String key) {
        // Any key other than CURRENT_KEY selects DIFF_PREVIOUS, including an unknown key.
        final seo.spider.results.DiffType type = key.equals(CURRENT_KEY) ? seo.spider.results.DiffType.DIFF_CURRENT : seo.spider.results.DiffType.DIFF_PREVIOUS;
        final seo.spider.results.CrawlSession diff;
        // When there is no session for that type, the method returns an empty list, so the chart
        // gets no points rather than a null.
        if ((diff = results.id1986286646(type)) == null) return Collections.emptyList();
        return diff.id995128248().id1986286646(results.getSegmentCount()).id1986286646();
    }

    @Override
    public final Color getColor(final String crawlDiffKey) {
        // The lookup key is the translated label, which is the same string that getKeys returns.
        return CrawlDiffColours.COLOURS.get(crawlDiffKey);
    }
}
