/*
 * Walks the rows of a crawl diff between two database files. It opens a connection to each file,
 * reads the filter-key URL sets from both, and builds a URL mapper: a rewrite map if URL rewriting
 * is enabled in the crawl-diff config, otherwise the plain mapper. Rows come first from the
 * DiffRowIterator over both databases. Once that is exhausted, rows come from a DiffGenDbIterator
 * over the mapper's URLs against the current database. close must be called to release the result
 * set and both connections.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.Closeable;
import java.io.File;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.db.utils.DataDirDatabase;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.upgrade.ColumnUpgradeHelper;

final class DiffGenIterator implements Closeable, Iterator<DiffRow2> {

  private final DiffRowIterator primary;
  private final DiffGenDbIterator secondary;
  private final Connection previousConnection;
  private final Connection currentConnection;
  private final int total;

  DiffGenIterator(final File previousDb, final File currentDb, final FilterKeyType filterKeyType, final ResultsManager results) throws URISyntaxException {
    this.previousConnection = openConnection(previousDb);
    this.currentConnection = openConnection(currentDb);
    // Both key lists are copied into sets, so duplicate keys count once in the mapper and in the
    // total.
    final Set<String> currentUrls = new HashSet<>(new FilterKeyTable(currentConnection, filterKeyType).getKeys());
    final Set<String> previousUrls = new HashSet<>(new FilterKeyTable(previousConnection, filterKeyType).getKeys());
    final SpiderCrawlDiffConfig config = results.getConfig().getSpiderConfig().getCrawlDiffConfig();
    final UrlMapper urlSet = config.getUrlRewriteConfig().isEnabled()
        ? new UrlRewriteMap(previousUrls, currentUrls, config)
        : new DiffUrlSetPlain(previousUrls, currentUrls);
    this.primary = new DiffRowIterator(previousDb, currentDb, previousConnection, currentConnection, filterKeyType, urlSet, results);
    this.secondary = new DiffGenDbIterator(currentConnection, filterKeyType, urlSet);
    // The total is the previous crawl's key count plus the secondary iterator's URL count. With
    // the plain mapper, previous {a, b} and current {b, c} give 2 + 1 = 3.
    this.total = previousUrls.size() + secondary.getSize();
  }

  public final int getTotal() {
    return total;
  }

  @Override
  public final void close() {
    // An SQLException anywhere in this sequence is logged at FATAL and not rethrown. The close
    // steps after the one that threw are not reached.
    try {
      primary.closeResults();
      previousConnection.close();
      currentConnection.close();
    } catch (final SQLException ex) {
      SqlHelper.log(Level.FATAL, ex);
    }
  }

  @Override
  public final boolean hasNext() {
    return primary.hasNext() || secondary.hasNext();
  }

  public final DiffRow2 nextResult() {
    // The secondary iterator is used only after the primary has no more rows. If neither has rows,
    // the call falls through to the secondary's URL iterator.
    return primary.hasNext() ? primary.nextRow() : secondary.nextEntry();
  }

  private static Connection openConnection(final File dbFile) {
    final String dbPath = ColumnUpgradeHelper.toSqlPath(dbFile);
    // The calling thread's name is passed to connect.
    return new DataDirDatabase(dbPath).connect(Thread.currentThread().getName());
  }

  @Override
  public final DiffRow2 next() {
    return nextResult();
  }
}
