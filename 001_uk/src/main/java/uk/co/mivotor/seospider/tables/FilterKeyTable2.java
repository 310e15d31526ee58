/*
 * Keeps, for each page key, one encoded set of SeoElementFilterKey values per CrawlDiffType, each
 * in its own column of a table named after the FilterKeyType. Saving either inserts a fresh row or
 * decodes each stored set, merges the incoming keys and writes it back; removing decodes,
 * subtracts and writes back. Both writes use one prepared update per diff type and first read the
 * row with the select that loadFilters uses. SQL failures go to handleSqlException at FATAL level
 * instead of being thrown.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class FilterKeyTable2 implements Table {
  private final Connection connection;
  private final String tableName;
  private final StatementCache insertStatement;
  private final StatementCache selectStatement;
  private final StatementCache deleteStatement;
  private final StatementCache selectUrlStatement;
  /**
   * One update per diff type, so a merge or removal rewrites only that type's column.
   */
  private final Map<CrawlDiffType, StatementCache> updateStatements = new EnumMap<>(CrawlDiffType.class);


  public FilterKeyTable2(Connection connection, FilterKeyType type) {
    this.tableName = FilterKeymapColumns.getKeyMapName(type);
    this.connection = connection;
    String insertSql = DbTableUtils.createTableSql(tableName, FilterKeymapColumns.getColumns());
    // LIMIT 1 means only the first row for a key is ever read.
    String selectSql = SqlBuilder.create().selectColumns("rowid", "*")
        .from(tableName).where(FilterKeymapColumns.PAGE_ID.getName() + " = ?")
        .raw("LIMIT 1")
        .build();
    String deleteSql = SqlBuilder.create().deleteFrom(tableName).where(FilterKeymapColumns.PAGE_ID.getName() + " = ?").build();
    // {0} is replaced by the column of each diff type below
    String updateTemplate = SqlBuilder.create().update(tableName).set("{0} = ?").whereAll(FilterKeymapColumns.PAGE_ID.getName() + " = ?").build();
    String selectUrlSql = SqlBuilder.create().select(FilterKeymapColumns.MAPPED_ENCODED_URL.getName()).from(tableName).where(FilterKeymapColumns.PAGE_ID.getName() + " = ?").build();


    this.insertStatement = StatementCache.create(this.connection, insertSql);
    this.selectStatement = StatementCache.create(this.connection, selectSql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    CrawlDiffType[] diffTypes;
    int length = (diffTypes = CrawlDiffType.values()).length;
    for (int i = 0; i < length; ++i) {
      CrawlDiffType diffType = diffTypes[i];
      // Substitutes each diff type's column name into the template. MessageFormat treats
      // apostrophes as quotes, so the template must contain none.
      this.updateStatements.put(diffType, StatementCache.create(this.connection, MessageFormat.format(updateTemplate, diffType.getColumnType().getName())));
    }

    this.deleteStatement = StatementCache.create(this.connection, deleteSql);
    this.selectUrlStatement = StatementCache.create(this.connection, selectUrlSql);
  }

  @Override
  public final void create() {
    try {
      // The existence check makes repeated create calls leave an existing table as it is. The
      // index covers the page key that every lookup filters on.
      if (!DbTableUtils.tableExists(this.connection, this.tableName)) {
        DbTableUtils.createTable(this.connection, this.tableName, FilterKeymapColumns.getColumns());
        DbTableUtils.createIndex(this.connection, this.tableName + "_encoded_url_index", this.tableName, Collections.singletonList(FilterKeymapColumns.PAGE_ID));
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  public final void clear() {
    DbTableUtils.truncateTable(this.connection, this.tableName);
  }

  @Override
  public final void close() {
  }

  /**
   * Returns an empty map when no row exists, or when the query fails and the handler returns.
   * Types whose column is NULL are left out.
   */
  public final Map<CrawlDiffType, Set<SeoElementFilterKey>> loadFilters(String encodedUrl) {
    EnumMap<CrawlDiffType, Set<SeoElementFilterKey>> filters = new EnumMap<>(CrawlDiffType.class);

    try {
      this.selectStatement.forCurrentThread().setString(1, encodedUrl);
      try (ResultSet resultSet = this.selectStatement.forCurrentThread().executeQuery()) {
        if (resultSet.next()) {
          readFilters(filters, resultSet);
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    return filters;
  }

  public final int rowCount() {
    int count = 0;

    try {
      // Stays 0 if counting fails and the handler returns.
      count = DbTableUtils.countRows(this.connection.createStatement(), this.tableName);
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    return count;
  }

  /**
   * Decodes each non-NULL diff-type column of the row the result set currently points at, so
   * callers must have called next() first.
   */
  public static void readFilters(Map<CrawlDiffType, Set<SeoElementFilterKey>> filters, ResultSet resultSet) throws SQLException {
    for (CrawlDiffType type : CrawlDiffType.sortedValues()) {
      readFilter(filters, resultSet, type);
    }
  }

  // Inserts a new row, or merges the given filters into the ones already stored
  public final void saveFilters(String encodedUrl, String url, Map<CrawlDiffType, Set<SeoElementFilterKey>> filters) {
    try {
      Map<CrawlDiffType, byte[]> existingFiltersRaw;
      // A null here means there is no row, so a new one is inserted. An existing row with every
      // column NULL gives an empty map and takes the update path.
      if ((existingFiltersRaw = this.loadRawFilters(encodedUrl)) == null) {
        try {
          insertStatement.forCurrentThread().setString(1, encodedUrl);
          insertStatement.forCurrentThread().setString(2, url);
          for (CrawlDiffType type : CrawlDiffType.sortedValues()) {
            // Parameters 1 and 2 hold the key and URL, so a type with sort order 1 binds at 3;
            // sort orders are thus expected to start at 1. An absent type binds NULL, but an empty
            // set is still encoded.
            insertStatement.forCurrentThread().setBytes(type.getSortOrder() + 2,
                    Optional.ofNullable(filters.get(type)).map(SeoElementFilterKeyCodec::toBytes).orElse(null));
          }
          insertStatement.forCurrentThread().executeUpdate();
        } catch (SQLException ex) {
          // Handles insert failures here; the outer catch covers the initial read.
          DbTableUtils.handleSqlException(Level.FATAL, ex);
        }

      } else {
        for (CrawlDiffType type : CrawlDiffType.sortedValues()) {
          byte[] existingBytes = existingFiltersRaw.get(type);
          // On update, absent or empty incoming sets leave the stored column untouched.
          Optional.ofNullable(filters.get(type))
                  .filter(s -> !s.isEmpty())
                  .map(set -> {
                    Set<SeoElementFilterKey> incomingFilters = set;
                    // Stored {A, B} with incoming {B, C} writes {A, B, C}; with nothing stored,
                    // the incoming set is written as is. addAll changes the set fromBytes
                    // returned, so that set must be mutable.
                    if (existingBytes != null) {
                      (incomingFilters = SeoElementFilterKeyCodec.fromBytes(existingBytes)).addAll(set);
                    }
                    return incomingFilters;
                  })
                  .ifPresent(incomingFilters -> {
                    try {
                      // Parameter 1 is the new encoded set and 2 is the key in this type's WHERE
                      // clause.
                      updateStatements.get(type).forCurrentThread().setBytes(1, SeoElementFilterKeyCodec.toBytes(incomingFilters));
                      updateStatements.get(type).forCurrentThread().setString(2, encodedUrl);
                      updateStatements.get(type).forCurrentThread().execute();
                    } catch (SQLException ex) {
                      DbTableUtils.handleSqlException(Level.FATAL, ex);
                    }
                  });
        }
      }
    } catch (SQLException ex) {
      DbTableUtils.handleSqlException(Level.FATAL, ex);
    }
  }

  public final void removeFilters(String encodedUrl, Map<CrawlDiffType, Set<SeoElementFilterKey>> filters) {
    try {
      Map<CrawlDiffType, byte[]> existingFiltersRaw;
      if ((existingFiltersRaw = this.loadRawFilters(encodedUrl)) != null) {
        for (CrawlDiffType type : CrawlDiffType.sortedValues()) {
          byte[] existingBytes = existingFiltersRaw.get(type);
          // A type is skipped when nothing is to be removed or its stored column is NULL.
          Optional.ofNullable(filters.get(type))
                  .filter(s -> !s.isEmpty())
                  .filter(s -> existingBytes != null)
                  .ifPresent(filtersToRemove -> {
                    Set<SeoElementFilterKey> existingFilters = SeoElementFilterKeyCodec.fromBytes(existingBytes);
                    // Stored {A, B, C} minus {B} writes {A, C}; removing every key writes an
                    // encoded empty set, not NULL.
                    existingFilters.removeAll(filtersToRemove);
                    try {
                      updateStatements.get(type).forCurrentThread().setBytes(1, SeoElementFilterKeyCodec.toBytes(existingFilters));
                      updateStatements.get(type).forCurrentThread().setString(2, encodedUrl);
                      updateStatements.get(type).forCurrentThread().execute();
                    } catch (SQLException ex) {
                      DbTableUtils.handleSqlException(Level.FATAL, ex);
                    }
                  });
        }
      }
    } catch (SQLException ex) {
      DbTableUtils.handleSqlException(Level.FATAL, ex);
    }
  }

  public final String loadUrl(String encodedUrl) {
    String mappedUrl = null;

    try {
      this.selectUrlStatement.forCurrentThread().setString(1, encodedUrl);
      try (ResultSet resultSet = this.selectUrlStatement.forCurrentThread().executeQuery()) {
        if (resultSet.next()) {
          // Reads the MAPPED_ENCODED_URL column of the first matching row; the result stays null
          // when there is none.
          mappedUrl = resultSet.getString(1);
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    return mappedUrl;
  }

  public final List<String> listKeys() {
    ArrayList<String> keys = new ArrayList<>();
    String sql = SqlBuilder.create().select(FilterKeymapColumns.PAGE_ID.getName()).from(this.tableName).build();

    // Creates a plain statement on each call; try-with-resources closes both it and the result
    // set.
    try (Statement statement = this.connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
      while (resultSet.next()) {
        keys.add(resultSet.getString(FilterKeymapColumns.PAGE_ID.getName()));
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    return keys;
  }

  @Nullable
  private Map<CrawlDiffType, byte[]> loadRawFilters(String encodedUrl) throws SQLException {
    Map<CrawlDiffType, byte[]> filters = null;
    this.selectStatement.forCurrentThread().setString(1, encodedUrl);
    try (ResultSet resultSet = this.selectStatement.forCurrentThread().executeQuery()) {
      if (resultSet.next()) {
        filters = new EnumMap<>(CrawlDiffType.class);
        for (CrawlDiffType type : CrawlDiffType.sortedValues()) {
          byte[] bytes;
          if ((bytes = resultSet.getBytes(type.getColumnType().getName())) != null) {
            filters.put(type, bytes);
          }
        }
      }
    }

    return filters;
  }

  private static void readFilter(Map<CrawlDiffType, Set<SeoElementFilterKey>> filters, ResultSet resultSet, CrawlDiffType type) throws SQLException {
    byte[] bytes;
    // A NULL column leaves the map without an entry for that type.
    if ((bytes = resultSet.getBytes(type.getColumnType().getName())) != null) {
      filters.put(type, SeoElementFilterKeyCodec.fromBytes(bytes));
    }
  }
}
