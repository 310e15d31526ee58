/*
 * Persists hreflang sitemap links in the sitemap_results table, one row per link, recording its
 * sitemap URL, source, destination, hreflang value, path-type ordinal, element path and element
 * position. insertSitemap and deserialize both go through insertLinks, which writes in batches
 * inside one transaction. Reads select either by source URL or by sitemap URL, and deleteSitemap
 * reads a sitemap's links before removing them so it can return them. serialize walks the whole
 * table page by page, groups rows by sitemap URL into HreflangData and writes them through a
 * SitemapLinksStore, which deserialize reads back into rows.
 */
package uk.co.mivotor.seospider.tables;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.storage.memory.SitemapLinksStore;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class SitemapResultsTable implements Table
{

  private static final Logger LOG = LogManager.getLogger(SitemapResultsTable.class);
  /**
   * Number of queued rows sent per executeBatch call in insertLinks.
   */
  private static final int BATCH_SIZE = 500;
  private static final String CREATE_SQL = DbTableUtils.createTableSql("sitemap_results", SitemapColumns.columns());
  /**
   * Lists destination, hreflang, path type, element path and element position for rows whose
   * source matches the single parameter; selectBySourceStatement uses it.
   */
  private static final String INSERT_SQL =
      SqlBuilder.create().selectColumns(SitemapColumns.dstColumn.getName(), SitemapColumns.hrefLangColumn.getName(), SitemapColumns.pathTypeColumn.getName(), SitemapColumns.elementPathColumn.getName(), SitemapColumns.elementPositionColumn.getName())
          .from("sitemap_results").where(SitemapColumns.srcColumn.getName() + " = ?")
          .build();
  /**
   * The column order here is the index order getLinksBelongingToSitemap reads: 1 source, 2
   * destination, 3 hreflang, 4 path type, 5 element path, 6 element position.
   */
  private static final String SELECT_BY_SITEMAP_SQL =
      SqlBuilder.create().selectColumns(SitemapColumns.srcColumn.getName(), SitemapColumns.dstColumn.getName(), SitemapColumns.hrefLangColumn.getName(), SitemapColumns.pathTypeColumn.getName(), SitemapColumns.elementPathColumn.getName(), SitemapColumns.elementPositionColumn.getName()).from("sitemap_results")
          .where(SitemapColumns.sitemapUrlColumn.getName() + " = ?").build();
  private static final String DELETE_SQL =
      SqlBuilder.create().deleteFrom("sitemap_results")
          .where(SitemapColumns.sitemapUrlColumn.getName() + " = ?").build();
  /**
   * Shared with the StatementCaches; insertLinks switches its auto-commit mode, which affects
   * every user of this connection.
   */
  private final Connection connection;
  private final StatementCache insertStatement;
  private final StatementCache selectBySourceStatement;
  private final StatementCache selectBySitemapStatement;
  private final StatementCache deleteStatement;

  public SitemapResultsTable(Connection connection)
  {
    this.connection = connection;
    this.insertStatement = StatementCache.create(connection, CREATE_SQL);
    this.selectBySourceStatement = StatementCache.create(connection, INSERT_SQL);
    this.selectBySitemapStatement = StatementCache.create(connection, SELECT_BY_SITEMAP_SQL);
    this.deleteStatement = StatementCache.create(connection, DELETE_SQL);
  }

  @Override
  public void create()
  {
    // Returns early when the table exists, so the indexes are only created together with the
    // table.
    if (DbTableUtils.tableExists(connection, "sitemap_results")) {
      return;
    }
    try {
      DbTableUtils.createTable(connection, "sitemap_results", SitemapColumns.columns());
      // One index per lookup column: source for getLinksWithSourceUrl, and sitemap URL for the
      // select and delete by sitemap.
      DbTableUtils.createIndex(connection, "sitemap_results_src_index", "sitemap_results", List.of(SitemapColumns.srcColumn));
      DbTableUtils.createIndex(connection, "sitemap_results_sitemap_url_index", "sitemap_results", List.of(SitemapColumns.sitemapUrlColumn));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Does nothing, so the connection stays open.
   */
  @Override
  public void close() { }

  public final void insertSitemap(HreflangData sitemap) {
    // All links of the sitemap are stored under its encoded sitemap URL.
    insertLinks(sitemap.getEncodedSitemapUrl(), sitemap.getAllLinks());
  }

  public final List<HreflangSitemapLink> getLinksWithSourceUrl(final String encodedSourceUrl) {
    List<HreflangSitemapLink> allLinks = new ArrayList<>();
    try {
      selectBySourceStatement.forCurrentThread().setString(1, encodedSourceUrl);
      try (ResultSet rs = selectBySourceStatement.forCurrentThread().executeQuery()) {
        while (rs.next()) {
          // The stored integer is an enum ordinal, so reordering LinkPathType changes how existing
          // rows decode; an ordinal outside values() throws ArrayIndexOutOfBoundsException.
          LinkPathType pathType = LinkPathType.values()[rs.getInt(SitemapColumns.pathTypeColumn.getName())];
          // The source is taken from the argument rather than the row, and the hreflang value goes
          // into the note.
          allLinks.add(new HreflangSitemapLinkBuilder().setNote(rs.getString(SitemapColumns.hrefLangColumn.getName()))
              .setEncodedSource(encodedSourceUrl).setEncodedDestination(rs.getString(SitemapColumns.dstColumn.getName()))
              .setPathType(pathType).setElementPath(rs.getString(SitemapColumns.elementPathColumn.getName()))
              .setElementPosition(rs.getString(SitemapColumns.elementPositionColumn.getName()))
              .build());
        }
      }
    } catch (SQLException e) {
      LOG.fatal(() -> "getAllLinksWithSourceUrl failed for " + encodedSourceUrl);
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    // Empty when nothing matches; if handleSqlException returns after a failure, the list holds
    // the rows read before it.
    return allLinks;
  }

  private List<HreflangSitemapLink> getLinksBelongingToSitemap(final String sitemapUrl) {
    List<HreflangSitemapLink> allLinks = new ArrayList<>();
    try {
      selectBySitemapStatement.forCurrentThread().setString(1, sitemapUrl);
      try (ResultSet rs = selectBySitemapStatement.forCurrentThread().executeQuery()) {
        while (rs.next()) {
          allLinks.add(new HreflangSitemapLinkBuilder().setNote(rs.getString(3)).setEncodedSource(rs.getString(1))
              .setEncodedDestination(rs.getString(2)).setPathType(LinkPathType.values()[rs.getInt(4)])
              .setElementPath(rs.getString(5)).setElementPosition(rs.getString(6))
              .build());
        }
      }
    } catch (SQLException e) {
      LOG.fatal(() -> "getAllLinksBelongingToSitemap failed for " + sitemapUrl);
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    return allLinks;
  }

  public final List<HreflangSitemapLink> deleteSitemap(final String sitemapUrl) {
    // Read first so the removed links can be returned; with no links the delete is skipped and an
    // empty list is returned.
    List<HreflangSitemapLink> allLinks = getLinksBelongingToSitemap(sitemapUrl);
    if (!allLinks.isEmpty()) {
      try {
        deleteStatement.forCurrentThread().setString(1, sitemapUrl);
        deleteStatement.forCurrentThread().executeUpdate();
      } catch (SQLException e) {
        DbTableUtils.handleSqlException(Level.FATAL, e);
      }
    }
    return allLinks;
  }

  public final void serialize(ObjectOutputStream oos) throws IOException {
    // Pages through every row of the table, with readRow mapping each one.
    Iterator<SitemapRow> iterator = new PagedIterator<>(connection, "sitemap_results", SitemapColumns.columns(), SitemapResultsTable::readRow);
    Map<String, HreflangData> sitemaps = new HashMap<>();
    while (iterator.hasNext()) {
      SitemapRow row = iterator.next();
      // Each row adds one link to the HreflangData for its sitemap URL, which is created from that
      // URL the first time it is seen.
      sitemaps.computeIfAbsent(row.sitemapUrl, HreflangData::new)
          .addLinks(row.sitemapUrl, Collections.singletonList(row.link));
    }
    SitemapLinksStore store = new SitemapLinksStore();
    // HashMap values come out in no fixed order, so the order in which sitemaps are written is not
    // fixed.
    sitemaps.values().forEach(store::add);
    store.write(oos);
  }

  public final void deserialize(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    SitemapLinksStore store = new SitemapLinksStore();
    store.read(ois);
    // Each entry key is used as the sitemap URL for its links.
    for (Map.Entry<String, List<HreflangSitemapLink>> entry : store.getEntries().entrySet()) {
      insertLinks(entry.getKey(), entry.getValue());
    }
  }

  private void insertLinks(String url, List<HreflangSitemapLink> links) {
    // An empty list returns before auto-commit is touched.
    if (links.isEmpty()) {
      return;
    }
    try {
      connection.setAutoCommit(false);
      int i = 0;
      for (HreflangSitemapLink link : links) {
        bindLink(url, link);
        insertStatement.forCurrentThread().addBatch();
        i++;
        // Flushes every BATCH_SIZE rows: with 1200 links, batches run at 500 and 1000 and the
        // final executeBatch sends the last 200; with exactly 1000 links the final call has
        // nothing queued.
        if (i % BATCH_SIZE == 0) {
          insertStatement.forCurrentThread().executeBatch();
        }
      }
      insertStatement.forCurrentThread().executeBatch();
      // The commit happens only after every batch has run, and auto-commit is then turned back on.
      connection.commit();
      connection.setAutoCommit(true);
    } catch (SQLException e) {
      // If a statement fails here, the transaction is rolled back and auto-commit is restored.
      LOG.fatal(() -> "SiteMapResultsTableOperations failed to insert " + links);
      try {
        // Rollback drops every batch already executed in this call, since all of them ran in one
        // transaction.
        connection.rollback();
        connection.setAutoCommit(true);
      } catch (SQLException ex) {
        DbTableUtils.handleSqlException(Level.FATAL, ex);
      }
      // The original failure is reported after the connection is restored.
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Maps a row by column name for serialize, in SitemapRow's argument order: sitemap URL,
   * hreflang, source, destination, path-type ordinal, element path, element position.
   */
  private static SitemapRow readRow(ResultSet rs) throws SQLException {
    return new SitemapRow(rs.getString(SitemapColumns.sitemapUrlColumn.getName()),
        rs.getString(SitemapColumns.hrefLangColumn.getName()),
        rs.getString(SitemapColumns.srcColumn.getName()),
        rs.getString(SitemapColumns.dstColumn.getName()),
        rs.getInt(SitemapColumns.pathTypeColumn.getName()),
        rs.getString(SitemapColumns.elementPathColumn.getName()),
        rs.getString(SitemapColumns.elementPositionColumn.getName()));
  }

  /**
   * Parameter order: sitemap URL, source, destination, hreflang, path type ordinal, element path,
   * element position.
   */
  private void bindLink(String url, HreflangSitemapLink link) {
    try {
      insertStatement.forCurrentThread().setString(1, url);
      insertStatement.forCurrentThread().setString(2, link.getEncodedSource());
      insertStatement.forCurrentThread().setString(3, link.getEncodedDestination());
      insertStatement.forCurrentThread().setString(4, link.getLanguage());
      insertStatement.forCurrentThread().setInt(5, link.getPathType().ordinal());
      insertStatement.forCurrentThread().setString(6, link.getElementPath());
      insertStatement.forCurrentThread().setString(7, link.getElementPosition());
    } catch (SQLException e) {
      // A binding failure is handled here rather than thrown, so insertLinks still adds the row to
      // the batch, and its rollback path is not taken unless the handler throws.
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

}
