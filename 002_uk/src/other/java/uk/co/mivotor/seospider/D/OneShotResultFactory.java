/*
 * Builds a OneShotResult from a finished crawl by reading the spider's CRAWL results. It takes the
 * URL of the first result entry, the mode, a summary text, a URL count and the elapsed time. It
 * also takes issue, warning and opportunity counts from a validation object, which
 * try-with-resources closes once the result is built.
 */
package uk.co.mivotor.seospider.D;

import seo.spider.config.id1491090013;
import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1828583771;

import uk.co.mivotor.seospider.N.id247932021;
import uk.co.mivotor.seospider.O.a.id234677204;

/**
 * Creates results for a crawl
 */
public final class OneShotResultFactory {

    public static OneShotResult create(id1801461608 spider) {
        var results = spider.id1986286646(id.CRAWL);

        var dbType = spider.id406866189()
                .id185793919()
                .id234677204()
                .id1986286646();

        var url = results
                .id1193039905()
                .getFirst()
                .id142006137();

        // When the configured type is DB, the URL from a separate holder replaces the one from the
        // first result entry, so that entry's URL is used only for other types.
        if (dbType == id1491090013.DB) {
            var urlHolder = uk.co.mivotor.seospider.n.id406866189
                    .id1986286646(spider.id1500234459());

            url = urlHolder.id142006137();
        }

        var mode = spider.id406866189().id234677204();

        var summaryText = id1828583771
                .id1986286646(results.id1193039905());

        var urlCount = results.id1801461608()
                .id1491090013()
                .size();

        var time = results.id1500234459().id1434253325();

        try (var validation = id247932021.id1986286646(spider)) {
            var provider = validation.id1986286646(id.CRAWL);

            // All three counts are requested with the same first argument, 1, and differ only in
            // category.
            var issueCount = provider.id1986286646(1, id234677204.ISSUE);
            var warningCount = provider.id1986286646(1, id234677204.WARNING);
            var opportunityCount = provider.id1986286646(1, id234677204.OPPORTUNITY);

            var counts = new id406866189(issueCount, warningCount, opportunityCount);

            return new OneShotResult(url, mode, summaryText, urlCount, time, counts);
        }
    }
}
