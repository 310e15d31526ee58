/*
 * Merges two crawls into one stream of diff rows. It opens the previous and current crawl
 * databases and reads each one's filter-key URLs. It then picks a URL rewriter: RewrittenUrlMap
 * when URL rewriting is configured, otherwise PlainKeySource. hasNext/next return rows from
 * DiffRowIterator2 until it runs out, then rows from KeyRowIterator over the rewriter's original
 * URLs. The caller must call close(), which closes the query results and then both connections.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.Closeable;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.seospider.dbupgrade.DbUpgradeUtils;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;

/**
 * Generates a sequence of DiffRows from two crawls.
 * <p>
 * To get changed keys for a row (added, removed, missing, new), use row.diffTypeOf(key)
 */
final class DiffRowMerger implements Closeable, Iterator<DiffRow2> {

    private final DiffRowIterator2 diffRows;
    private final KeyRowIterator keyRows;
    private final Connection prevDb;
    private final Connection currDb;
    private final int totalRows;

    DiffRowMerger(File prevDir, File currDir,
        FilterKeyType filterKeyType,
        CrawlSessionResults currCrawl) {

        // Both connections belong to this merger and stay open until close().
        this.prevDb = openConnection(prevDir);
        this.currDb = openConnection(currDir);

        FilterKeyTable2 filterDb = new FilterKeyTable2(currDb, filterKeyType);
        //Keys in this crawl
        final Set<String> currKeySet = new HashSet<>(filterDb.listKeys());
        FilterKeyTable2 filterDb2 = new FilterKeyTable2(prevDb, filterKeyType);
        //Keys from previous crawl
        final Set<String> prevKeySet = new HashSet<>(filterDb2.listKeys());

        final SpiderCrawlDiffConfig config =
            currCrawl.getSpiderConfig().getPersistableState().getCrawlDiffConfig();

        final UrlRewriter urlSource;

        // A modified rewriting config means URLs must be mapped between crawls before matching.
        // Otherwise the URLs are compared exactly as stored.
        boolean regExEnabled = config.getUrlRewritingConfig().isModified();

        if (regExEnabled) {
            urlSource = new RewrittenUrlMap(prevKeySet, currKeySet, config);
        } else {
            urlSource = new PlainKeySource(prevKeySet, currKeySet);
        }

        diffRows = new DiffRowIterator2(prevDir, currDir, prevDb, currDb, filterKeyType, urlSource,
            currCrawl);

        keyRows = new KeyRowIterator(currDb, filterKeyType, urlSource);

        // For example, 100 URLs in the previous crawl and 20 rows from keyRows give 120.
        totalRows = prevKeySet.size() + keyRows.getSize();
    }

    public final int getTotalRows() {
        return totalRows;
    }

    @Override
    public final void close() {

        try {

            diffRows.closeResults();
            prevDb.close();
            currDb.close();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final boolean hasNext() {

        //query has return data, or keys does?
        if (diffRows.hasNext() || keyRows.hasNext()) {
            return true;
        }
        return false;
    }

    public final DiffRow2 nextRow() {

        // Query rows always come first; key rows are served only after diffRows is exhausted.
        if (diffRows.hasNext()) {
            return diffRows.nextRow();
        }
        return keyRows.nextRow();
    }

    private static Connection openConnection(File crawlDir) {

        final String path = DbUpgradeUtils.getSqlPath(crawlDir);
        final SqliteDatabase db = new SqliteDatabase(path);

        // The connection is named after the calling thread.
        return db.connect(Thread.currentThread().getName());
    }

    @Override
    public final DiffRow2 next() {
        return nextRow();
    }
}
