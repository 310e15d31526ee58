/*
 * Reads a filter key map table page by page and turns each row into a DiffRow2 that holds a URL's
 * current and previous filter keys. readRow maps the page id through the UrlRewriter to the
 * previous crawl's URL and loads that URL's keys. applyParity then runs the configured parity
 * strategies on rows that are comparable. Construction opens a CrawlSession on both the current
 * and the previous directory, and these stay open until closeResults is called.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.PageUrlKey;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.tables.PagedIterator2;
import uk.co.mivotor.seospider.tables.SeoElementFilterKeyCodec;

final class DiffRowIterator2 extends DiffRowIterator {
    private final SpiderConfig config;
    private final Iterator<DiffRow2> rows;
    private final UrlRewriter urlRewriter;
    private final CrawlSession currentResults;
    private final CrawlSession previousResults;
    private final Set<ParityStrategy> parityKeys;

    DiffRowIterator2(File currDir, File prevDir, Connection rowsDb, Connection crawlDb, FilterKeyType filterKeyType,
            UrlRewriter urlRewriter, CrawlSessionResults results) {
        super(crawlDb, filterKeyType);
        this.config = results.getSpiderConfig();
        this.urlRewriter = urlRewriter;
        this.currentResults = openResults(results, currDir);
        this.previousResults = openResults(results, prevDir);
        // The configured parity strategy keys are resolved once, at construction, into the
        // strategy objects that applyParity runs on every row.
        this.parityKeys = config.getPersistableState().getCrawlDiffConfig().getParityStrategies().stream()
                .map(ParityStrategies::getStrategy)
                .collect(Collectors.toSet());
        // Each database row first becomes a CrawlRecord through readRow, then a DiffRow2 through
        // applyParity.
        this.rows = new PagedIterator2<>(rowsDb, FilterKeymapColumns.getKeyMapName(filterKeyType),
                FilterKeymapColumns.getEnumMapColumns(), this::readRow, this::applyParity);
    }

    @Override
    public final boolean hasNext() {
        return rows.hasNext();
    }

    public final DiffRow2 nextRow() {
        return rows.next();
    }

    final void closeResults() {
        currentResults.close();
        previousResults.close();
    }

    private CrawlRecord readRow(ResultSet resultSet) throws SQLException {
        String encodedUrl = resultSet.getString(FilterKeymapColumns.PAGE_ID.getName());
        // The page id is looked up in the rewriter to find the URL that holds this page's previous
        // keys.
        String rewrittenUrl = urlRewriter.getOriginalUrl(encodedUrl);
        Set<SeoElementFilterKey> keysCurrent =
                SeoElementFilterKeyCodec.fromBytes(resultSet.getBytes(FilterKeymapColumns.ENUM_MAP.getName()));
        // This can be null when the previous crawl has no record; applyParity then skips parity
        // for the row.
        Set<SeoElementFilterKey> keysPrevious = loadFilterKeys(rewrittenUrl);

        return new CrawlRecord(encodedUrl, rewrittenUrl, keysCurrent, keysPrevious);
    }

    private DiffRow2 applyParity(CrawlRecord record) {
        String url = record.url;
        String rewrittenUrl = record.rewrittenUrl;
        Set<SeoElementFilterKey> keysCurrent = record.currentKeys;
        Set<SeoElementFilterKey> keysPrevious = record.previousKeys;

        // Parity is only compared for URLs that are internal HTML in both crawls
        boolean indexable = keysCurrent.contains(SeoElementFilterKey.INTERNAL_HTML) &&
                keysPrevious != null &&
                keysPrevious.contains(SeoElementFilterKey.INTERNAL_HTML);

        if (indexable) {
            var keyUrlCurrent = PageUrlKey.of(url, currentResults);
            var keyUrlPrevious = PageUrlKey.of(rewrittenUrl, previousResults);

            // If ignoring non-indexable URLs is turned off, every internal HTML pair is compared.
            // If it is turned on, both pages must be indexable.
            boolean indexableComparison =
                    !config.getPersistableState().getCrawlDiffConfig().isIgnoreNonIndexableUrls() ||
                            ElementFilters.isIndexable(keyUrlCurrent) && ElementFilters.isIndexable(keyUrlPrevious);

            if (indexableComparison) {
                // The sets are changed in place. PARITY_ALL marks the row as compared, which
                // DiffGenerator checks before it records any parity changes, and each strategy
                // then compares the two pages against the shared sets.
                keysCurrent.add(SeoElementFilterKey.PARITY_ALL);
                keysPrevious.add(SeoElementFilterKey.PARITY_ALL);
                parityKeys.forEach(k -> k.compare(
                        keyUrlCurrent,
                        keyUrlPrevious,
                        keysCurrent, keysPrevious,
                        config.getPersistableState()));
            }
        }

        // The row carries the sets as applyParity may have changed them.
        return new DiffRow2(url, rewrittenUrl, keysCurrent, keysPrevious);
    }

    @Override
    public final DiffRow2 next() {
        return nextRow();
    }

    /**
     * The session is opened by the directory name, not by its full path.
     */
    private static CrawlSession openResults(CrawlSessionResults results, File dir) {
        return CrawlSession.create(results, DiffType.CRAWL, results.getSettings(), dir.getName());
    }
}
