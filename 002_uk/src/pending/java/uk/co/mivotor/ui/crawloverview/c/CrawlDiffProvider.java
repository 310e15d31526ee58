package uk.co.mivotor.ui.crawloverview.c;

import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import seo.spider.results.id1801461608;

import uk.co.mivotor.ui.crawloverview.id945878610;

/**
 * Supplies the two crawl-diff series (current and previous) and their colours to the crawl
 * overview chart.
 */
final class CrawlDiffProvider implements uk.co.mivotor.ui.crawloverview.b.id185793919 {
    private static final String CURRENT_KEY = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.current");
    private static final String PREVIOUS_KEY = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.previous");

    private final id1801461608 results;

    CrawlDiffProvider(final id1801461608 results) {
        this.results = results;
    }

    @Override
    public final List<String> id1986286646() {
        return List.of(CURRENT_KEY, PREVIOUS_KEY);
    }

    @Override
    public final List<Integer> id1986286646(final String key) {
        // Any key other than CURRENT_KEY, including an unknown one, is treated as the previous
        // crawl rather than rejected.
        final seo.spider.results.id type = key.equals(CURRENT_KEY) ? seo.spider.results.id.DIFF_CURRENT : seo.spider.results.id.DIFF_PREVIOUS;
        final seo.spider.results.id406866189 diff;
        // With no diff of the requested type, the chart gets an empty list instead of null.
        if ((diff = results.id1986286646(type)) == null) return Collections.emptyList();
        return diff.id995128248().id1986286646(results.id1310657467()).id1986286646();
    }

    @Override
    public final Color id142006137(final String crawlDiffKey) {
        // Returns null for a key with no colour entry in the shared map.
        return id945878610.id1986286646_2.get(crawlDiffKey);
    }
}
