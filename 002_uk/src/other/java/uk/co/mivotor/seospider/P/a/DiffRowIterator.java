/*
 * Produces diff rows for one FilterKeyType by streaming records from the current connection. Each
 * record's URL is mapped through urlMapping and paired with the filter keys the base class finds
 * for the mapped URL through the previous connection. buildRow then adds parity information for
 * URLs that are INTERNAL_HTML on both sides. For those it loads each URL's data from the two
 * opened crawls and, when allowed, adds PARITY_ALL to both key sets and runs every configured
 * filter handler on them. Both crawls stay open until closeCrawls is called.
 */
package uk.co.mivotor.seospider.P.a;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.id1575318163;
import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.db.id1226632114;
import uk.co.mivotor.seospider.db.id1879221382;
import uk.co.mivotor.seospider.db.id860702184;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Provides {@link id945878610}s for one {@link FilterKeyType} by comparing two crawls.
 * */
final class DiffRowIterator extends id406866189 {

    private final Iterator<id945878610> rows;
    private final id2070281971 urlMapping;
    private final seo.spider.results.id406866189 firstCrawl;
    private final seo.spider.results.id406866189 secondCrawl;
    private final id1193039905 config;
    /**
     * Built once from the config, so handlers that compare equal collapse into one entry; each
     * remaining handler runs on every parity row.
     */
    private final Set<uk.co.mivotor.seospider.k.id284993349> filterHandlers;

    DiffRowIterator(final File firstCrawl,
                    final File secondCrawl,
                    final Connection currentConnection,
                    final Connection previousConnection,
                    final FilterKeyType keyType,
                    final id2070281971 urlMapping,
                    final id1801461608 results
    ) {
        // The base class gets the previous connection, so the inherited lookup used in readRecord
        // reads keys through it.
        super(previousConnection, keyType);
        this.config = results.id406866189();
        this.urlMapping = urlMapping;
        this.firstCrawl = DiffRowIterator.openCrawl(results, firstCrawl);
        this.secondCrawl = DiffRowIterator.openCrawl(results, secondCrawl);
        // Depends on config, which must be assigned before this line.
        this.filterHandlers = this.config.id142006137().id1879221382()
                .id1986286646().stream()
                .map(uk.co.mivotor.seospider.k.id995128248::id1986286646)
                .collect(Collectors.toSet());
        // Created last, so every field that readRecord and buildRow use is assigned before the row
        // source can call them. Each record is read by readRecord and then turned into a row by
        // buildRow.
        this.rows = new id1226632114<>(
                currentConnection,
                id860702184.id1986286646(keyType),
                id860702184.id142006137(),
                this::readRecord,
                this::buildRow
        );
    }

    @Override
    public final boolean hasNext() {
        return rows.hasNext();
    }

    public final id945878610 nextRow() {
        return rows.next();
    }

    /**
     * Closes both crawls.
     */
    final void closeCrawls() {
        firstCrawl.id();
        secondCrawl.id();
    }

    private id247932021 readRecord(ResultSet rs) throws SQLException {
        // The previous key set is looked up by the mapped URL, not by the URL read here. The
        // current set is decoded from the stored bytes.
        String previousUrl = rs.getString(id860702184.id1986286646
                                                                  .id1986286646());
        String currentUrl = urlMapping.id1986286646(previousUrl);
        Set<SeoElementFilterKey> current = id1879221382.id1986286646(rs.getBytes(
                id860702184.id185793919
                        .id1986286646()));
        Set<SeoElementFilterKey> previous = id1986286646(currentUrl);

        return new id247932021(
                previousUrl,
                currentUrl,
                current,
                previous
        );
    }

    private id945878610 buildRow(id247932021 rawRow) {
        String previousUrl = rawRow.id1986286646;
        String currentUrl = rawRow.id142006137;
        Set<SeoElementFilterKey> present = rawRow.id185793919;
        Set<SeoElementFilterKey> absent = rawRow.id406866189;

        // The previous set can be null, so it is checked before contains is called on it.
        boolean isCandidateForParityCalculation = present.contains(
                SeoElementFilterKey.INTERNAL_HTML)
                && absent != null
                && absent.contains(SeoElementFilterKey.INTERNAL_HTML);

        // Parity is only computed for URLs that are internal HTML in both crawls
        if (isCandidateForParityCalculation) {
            id1575318163 newDatum =
                    id1575318163.id1986286646(previousUrl, firstCrawl);
            id1575318163 oldDatum =
                    id1575318163.id1986286646(currentUrl, secondCrawl);
            final boolean codeFilterOptionEnabled =
                    config.id142006137().id1879221382()
                            .id142006137();
            final boolean hasValidContentType =
                    id476788963.id1986286646(newDatum) && id476788963.id1986286646(oldDatum);

            // With the code filter option off, this is true whatever the content types. With it
            // on, both data need a valid content type, so one invalid side skips the parity keys
            // and the handlers.
            boolean evaluation = !codeFilterOptionEnabled || hasValidContentType;
            if (evaluation) {
                // PARITY_ALL is added to both sets before the handlers run, and generate later
                // looks for it in the current set when deciding parity statuses.
                present.add(SeoElementFilterKey.PARITY_ALL);
                absent.add(SeoElementFilterKey.PARITY_ALL);
                filterHandlers.forEach(
                        handler -> handler.id1986286646(
                                newDatum,
                                oldDatum,
                                present,
                                absent,
                                config.id142006137()
                        ));
            }
        }

        // The row reuses the raw row's sets, so the keys added above and any changes made by
        // handlers carry into it.
        return new id945878610(
                rawRow.id1986286646,
                rawRow.id142006137,
                rawRow.id185793919,
                rawRow.id406866189
        );
    }

    /**
     * Only the file's name, not its folder, is passed on to identify the crawl.
     */
    private static seo.spider.results.id406866189 openCrawl(
            id1801461608 results, File crawl) {
        return seo.spider.results.id406866189.id1986286646(
                results,
                seo.spider.results.id.CRAWL,
                results.id(),
                crawl.getName()
        );
    }

    /**
     * The untyped next delegates to nextRow, so both advance the same underlying source.
     */
    @Override
    public final Object next() {
        return nextRow();
    }
}
