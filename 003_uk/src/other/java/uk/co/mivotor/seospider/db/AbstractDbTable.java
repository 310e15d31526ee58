/*
 * Base for a database table that maps normalized URL keys to ApiMetrics, with subclasses supplying
 * the SQL for each row operation plus the table name and ordering. Each public operation first
 * normalizes the URL using the settings-driven rules, then delegates to an abstract row method. A
 * shared AtomicInteger row count is kept in step with inserts, deletes, clears and table creation.
 * SQLExceptions go to SqlHelper at FATAL level instead of propagating, and iteration opens a
 * cursor over every row.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.UrlKeyComparator;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public abstract class AbstractDbTable implements Iterable<Map.Entry<String, ApiMetrics>>, FilterTable {
  protected final StringPool storage;
  protected final Connection connection;
  /**
   * size and isEmpty read this counter instead of querying. It changes only through upsert,
   * remove3, clear and createTable, so rows written by any other route are not counted until
   * createTable reloads it.
   */
  protected final AtomicInteger rowCount;

  private final Supplier<SpiderConfigPersistableState> settingsSupplier;
  private final Predicate<SpiderConfigPersistableState> lowerCaseUrls;
  private final Predicate<SpiderConfigPersistableState> keepFragments;

  protected AbstractDbTable(AtomicInteger rowCount,
                            Connection connection,
                            Supplier<SpiderConfigPersistableState> settingsSupplier,
                            Predicate<SpiderConfigPersistableState> lowerCaseUrls,
                            Predicate<SpiderConfigPersistableState> keepFragments,
                            StringPool storage) {
    this.rowCount = rowCount;
    this.connection = connection;
    this.storage = storage;
    this.settingsSupplier = settingsSupplier;
    this.lowerCaseUrls = lowerCaseUrls;
    this.keepFragments = keepFragments;
  }

  protected AbstractDbTable(AtomicInteger rowCount,
                            Connection connection,
                            StringPool storage) {
    // With no settings, the supplier yields null, and both predicates ignore it and return false.
    // As a result, normalization keeps no fragments and does not lower-case URLs.
    this(rowCount, connection, () -> null, settings -> false, settings -> false, storage);
  }

  public void upsert(String url, ApiMetrics value) {
    final String key = normalizeUrl(url);
    try {
      if (exists(key)) {
        // The raw URL is passed alongside the normalized key, so a subclass can store the URL as
        // given while matching on the key.
        updateRow(url, key, value);
      } else {
        final int inserted = insertRow(url, key, value);
        // The count that insertRow returns is what gets added, so an insert reporting zero rows
        // leaves size unchanged.
        rowCount.getAndAdd(inserted);
      }
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  public final void remove3(String url) {
    final String key = normalizeUrl(url);
    try {
      final int updated = deleteRow(key);
      // Removing an absent URL deletes nothing and leaves the counter untouched.
      if (updated != 0) {
        rowCount.getAndAdd(-updated);
      }
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  public final ApiMetrics find(String url) {
    final String key = normalizeUrl(url);
    // If handleSqlException returns, a failed read yields null, the same as this default.
    ApiMetrics result = null;
    try {
      result = readRow(key);
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
    return result;
  }

  @Override
  public final void createTable() {
    try {
      // An existing table is reused and the counter is reloaded from its real row count. A newly
      // created table leaves the counter as it was.
      if (SqlHelper.tableExists(connection, getTableName())) {
        rowCount.set(countRows());
      } else {
        createTable2();
      }
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  public final void clear() {
    SqlHelper.truncateTable(connection, getTableName());
    // The counter is reset unconditionally, whether or not truncateTable succeeded.
    rowCount.set(0);
  }

  @Override
  public final void close() {
    // No-op.
  }

  public final int size() {
    return rowCount.get();
  }

  public final boolean isEmpty() {
    return rowCount.get() == 0;
  }

  public EntryIterator openCursor() {
    // Returned when the query fails, so callers iterate over nothing rather than receive null.
    EntryIterator result = new EmptyIterator();
    try {
      final String sql = "SELECT * FROM " + this.getTableName();
      final PreparedStatement statement = connection.prepareStatement(sql);
      // The fetch size hints that rows be pulled 20 at a time rather than loading the whole table
      // at once.
      statement.setFetchSize(20);
      final ResultSet rs = statement.executeQuery();
      // The statement and result set are handed to the cursor and are not closed here. The SQL has
      // no ORDER BY; getOrderBy is only passed to the cursor.
      result = new ResultSetCursor(statement, rs, this::mapRow, this.getOrderBy());
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
    return result;
  }

  @Override
  public Iterator<Map.Entry<String, ApiMetrics>> iterator() {
    return openCursor();
  }

  abstract void createTable2();

  abstract boolean exists(String key) throws SQLException;

  abstract void updateRow(String url, String key, ApiMetrics value) throws SQLException;

  abstract int insertRow(String url, String key, ApiMetrics value) throws SQLException;

  abstract int deleteRow(String key) throws SQLException;

  abstract ApiMetrics readRow(String key) throws SQLException;

  abstract ApiMetrics mapRow(ResultSet rs) throws SQLException;

  abstract String getTableName();

  abstract String getOrderBy();

  protected final String normalizeUrl(String url) {
    // Settings are fetched on every call, so a configuration change affects keys computed
    // afterwards, including those for rows stored earlier.
    final SpiderConfigPersistableState settings = settingsSupplier.get();
    return UrlKeyComparator.normalize(
      url,
      keepFragments.test(settings),
      lowerCaseUrls.test(settings)
    );
  }

  protected int countRows() throws SQLException {
    // The created Statement is handed to SqlHelper and is not closed here.
    return SqlHelper.countRows(connection.createStatement(), getTableName());
  }
}
