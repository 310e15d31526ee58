/*
 * Walks a paged database query and turns each row into a DiffRow2. Pairs that are internal HTML on
 * both sides are enriched with parity differences. Each result row is first read into a
 * DiffSnapshot holding the URL, its original URL, the stored filter keys and the keys looked up
 * through BaseDiffIterator. toDiffRow then runs the configured parity strategies and builds the
 * row. The constructor opens the two crawl results the strategies read, and closeResults closes
 * both.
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
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.CachedUrlData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.db.DiffColumns;
import uk.co.mivotor.seospider.db.FilterKeySetCodec;
import uk.co.mivotor.seospider.db.PagedQueryIterator;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class DiffRowIterator extends BaseDiffIterator {

    private final Iterator<DiffRow2>            rows;
    private final CrawlResults2                 currentResults;
    private final CrawlResults2                 previousResults;
    private final SpiderConfig                  crawlConfig;
    private final UrlMapper                     urlMapper;
    private final Set<ParityStrategy>           differs;

    /**
     * connection drives the paged row query, while conn backs the per-URL filter key lookups in
     * the base class.
     */
    DiffRowIterator(File currentDataFile, File previousDataFile, Connection connection, Connection conn, FilterKeyType keyType, UrlMapper urlMapper, ResultsManager results) {
        super(conn, keyType);
        crawlConfig = results.getConfig();
        this.urlMapper = urlMapper;
        currentResults = openResults(results, currentDataFile);
        previousResults = openResults(results, previousDataFile);

        // One parity strategy per parity key in the diff config. Collecting into a set drops
        // strategies that are equal to each other.
        differs = crawlConfig.getPersistableState().getCrawlDiffConfig().getParityKeys()
                .stream()
                .map(ParityStrategies::getStrategy)
                .collect(Collectors.toSet());

        // readSnapshot maps each result row and toDiffRow converts that snapshot into the row
        // returned by next.
        rows = new PagedQueryIterator<>(
                connection,
                DiffColumns.forType(keyType),
                DiffColumns.selectClause(),
                this::readSnapshot,
                this::toDiffRow
        );
    }

    @Override
    public final boolean hasNext() {
        return rows.hasNext();
    }

    public final DiffRow2 nextRow() {
        return rows.next();
    }

    void closeResults() {
        currentResults.close();
        previousResults.close();
    }

    @Override
    public final DiffRow2 next() {
        return nextRow();
    }

    /**
     * The URL column holds the current crawl's URL. urlMapper turns it back into the original URL,
     * and that URL is the one looked up in the filter key table. An unmapped URL yields an empty
     * string, which is passed on unchanged.
     */
    private DiffSnapshot readSnapshot(ResultSet resultSet) throws SQLException {
        String currentUrl = resultSet.getString(DiffColumns.URL.getColumnName());
        String previousUrl = urlMapper.originalUrl(currentUrl);
        var keys = FilterKeySetCodec.decode(resultSet.getBytes(DiffColumns.FILTER_KEYS.getColumnName()));
        var currentKeys = currentKeysFor(previousUrl);

        return new DiffSnapshot(currentUrl, previousUrl, keys, currentKeys);
    }

    /**
     * snapshot.keys serves as the current side and snapshot.currentKeys as the previous side. The
     * table lookup can be null, which is why it is checked before use.
     */
    private DiffRow2 toDiffRow(DiffSnapshot snapshot) {
        var currentKeys = snapshot.keys;
        var previousKeys = snapshot.currentKeys;

        if (currentKeys.contains(SeoElementFilterKey.INTERNAL_HTML)
                && previousKeys != null
                && previousKeys.contains(SeoElementFilterKey.INTERNAL_HTML)) {

            var currentUrlData = CachedUrlData.createPlaceholder(snapshot.url, currentResults);
            var previousUrlData = CachedUrlData.createPlaceholder(snapshot.mappedUrl, previousResults);

            // With parity enabled, a pair is compared only when both pages are indexable. With it
            // disabled, every HTML pair is compared.
            var onlyIndexable = crawlConfig.getPersistableState().getCrawlDiffConfig().isParityEnabled();
            var indexable = Indexability.isIndexable(currentUrlData) && Indexability.isIndexable(previousUrlData);

            if (!onlyIndexable || indexable) {
                // Keys are added to the same set objects the snapshot holds, so the returned
                // DiffRow2 carries PARITY_ALL and whatever each strategy adds to either side.
                currentKeys.add(SeoElementFilterKey.PARITY_ALL);
                previousKeys.add(SeoElementFilterKey.PARITY_ALL);

                differs.forEach(p -> p.addDifferences(currentUrlData, previousUrlData, currentKeys, previousKeys, crawlConfig.getPersistableState()));
            }
        }

        return new DiffRow2(snapshot.url, snapshot.mappedUrl, snapshot.keys, snapshot.currentKeys);
    }

    // Private

    private static CrawlResults2 openResults(ResultsManager results, File file) {
        return CrawlResults2.restore(results, CrawlStorageType.CRAWL, results.getContext(), file.getName());
    }
}
