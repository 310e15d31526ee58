/*
 * Walks the diff rows of two crawl databases, current and previous, as one iterator. The
 * constructor opens a connection per file and reads each side's URL key set. It picks a key mapper
 * from the crawl-diff config and chains two sources: the first reads both connections and the
 * second reads only the previous one. next() drains the first source before turning to the second.
 * close() shuts the first source and then both connections, which this class owns.
 */
package uk.co.mivotor.seospider.P.a;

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
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.db.id1913536693;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class CrawlDiffIterator implements Closeable, Iterator<DiffRow> {

  private final Connection currConn;
  private final Connection prevConn;
  private final id1434253325 firstSource;
  private final id1088717679 secondSource;
  private final int count;

  CrawlDiffIterator(File currFile, File prevFile,
      FilterKeyType filterKeyType, id1801461608 results) throws URISyntaxException {
    this.currConn = openConnection(currFile);
    this.prevConn = openConnection(prevFile);
    id1913536693 prevKeyDb = new id1913536693(prevConn, filterKeyType);
    // Both key sets feed the mapper, and the current set's size is also used for count.
    Set<String> prevKeySet = new HashSet<>(prevKeyDb.id());
    id1913536693 currKeyDb = new id1913536693(currConn, filterKeyType);
    Set<String> currKeySet = new HashSet<>(currKeyDb.id());

    SpiderCrawlDiffConfig config = results.id406866189().id142006137()
        .id1879221382();
    // When the config flag is off, IdentityUrlKeyMapper treats a key as the same in both crawls.
    final UrlKeyMapper mapper =
        config.id185793919().id()
            ? new id1042291041(currKeySet, prevKeySet, config)
            : new IdentityUrlKeyMapper(currKeySet, prevKeySet);

    this.firstSource =
        new id1434253325(currFile, prevFile, currConn, prevConn,
            filterKeyType, mapper, results);
    this.secondSource = new id1088717679(prevConn, filterKeyType, mapper);
    // Fixed at construction: 10 current keys plus 3 from the second source gives 13.
    this.count = currKeySet.size() + secondSource.id142006137();
  }

  public int count() {
    return count;
  }

  @Override
  public void close() {
    // An SQLException from any of these steps is logged at FATAL and not rethrown, and the steps
    // after it do not run.
    try {
      firstSource.id142006137();
      currConn.close();
      prevConn.close();
    } catch (SQLException e) {
      uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
    }
  }

  @Override
  public boolean hasNext() {
    return firstSource.hasNext() || secondSource.hasNext();
  }

  @Override
  public DiffRow next() {
    return firstSource.hasNext() ? firstSource.id1986286646() : secondSource.id1986286646();
  }

  /**
   * The connection is requested under the calling thread's name.
   */
  private static Connection openConnection(File file) {
    final String url = uk.co.mivotor.seospider.l.id945878610.id1986286646(file);
    final uk.co.mivotor.db.utils.id234677204 connectionProvider =
        new uk.co.mivotor.db.utils.id234677204(url);
    return connectionProvider.id1986286646(Thread.currentThread().getName());
  }
}
