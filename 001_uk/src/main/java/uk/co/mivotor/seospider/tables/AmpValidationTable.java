/*
 * Stores per-URL AMP check results in the amp_validation_data table, and reads them back or
 * removes them by URL. The constructor prepares three StatementCache wrappers from fixed SQL
 * strings, all on the one shared connection. create() has to run before the other methods so that
 * the table and its URL index exist. save writes a row only when the result carries AMP data,
 * findByUrl rebuilds an AmpData from the first matching row, and deleteByUrl removes the rows for
 * a URL. Every SQLException is handed to DbTableUtils.handleSqlException at FATAL level.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.data.AmpData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class AmpValidationTable implements Table {

  private static final Logger LOGGER = LogManager.getLogger(AmpValidationTable.class);

  /**
   * SQL text generated from the AmpColumns column list; save binds its parameters and executes it.
   */
  private static final String createSql = DbTableUtils.createTableSql("amp_validation_data",
      AmpColumns.getColumns());
  /**
   * Both URL statements filter on AmpColumns.urlColumn with a single placeholder, which findByUrl
   * or deleteByUrl binds at position 1.
   */
  private static final String selectByUrlSql = SqlBuilder.create().selectAll()
      .from("amp_validation_data")
      .where(AmpColumns.urlColumn.getName() + " = ?").build();

  private static final String deleteByUrlSql = SqlBuilder.create()
      .deleteFrom("amp_validation_data")
      .where(AmpColumns.urlColumn.getName() + " = ?").build();

  private final Connection connection;
  /**
   * Methods call forCurrentThread() again for each bind and again for the execute, so the bound
   * values only reach the execute if those calls return the same statement on a given thread.
   */
  private final StatementCache insertStatement;
  private final StatementCache deleteStatement;
  private final StatementCache selectStatement;


  public AmpValidationTable(Connection connection) {
    this.connection = connection;
    this.insertStatement = StatementCache.create(this.connection, createSql);
    this.selectStatement = StatementCache.create(this.connection, selectByUrlSql);
    this.deleteStatement = StatementCache.create(this.connection, deleteByUrlSql);
  }

  @Override
  public void create() {
    // Returning early when the table already exists means the URL index is only created together
    // with a fresh table.
    if (DbTableUtils.tableExists(connection, "amp_validation_data")) {
      return;
    }
    try {
      DbTableUtils
          .createTable(connection, "amp_validation_data", AmpColumns.getColumns());
      DbTableUtils.createIndex(connection, "amp_validation_data_url_index",
          "amp_validation_data", Collections.singletonList(AmpColumns.urlColumn));
    } catch (final SQLException x) {
      DbTableUtils.handleSqlException(Level.FATAL, x);
    }
  }

  @Override
  public void close() {
  }

  /**
   * Does nothing when getAmpData() is empty, so a URL without AMP data leaves no row. The
   * parameter positions are fixed: the URL goes at 1, then ten flags at 2 to 11 in the order
   * shown.
   */
  public final void save(final AmpResult amp) {

    amp.getAmpData().ifPresent(data -> {
      try {
        insertStatement.forCurrentThread().setString(1, amp.getUrl());
        insertStatement.forCurrentThread().setBoolean(2, data.hasErrors());
        insertStatement.forCurrentThread().setBoolean(3, data.hasDoctype());
        insertStatement.forCurrentThread().setBoolean(4, data.hasHead());
        insertStatement.forCurrentThread().setBoolean(5, data.hasBody());
        insertStatement.forCurrentThread().setBoolean(6, data.hasCanonical());
        insertStatement.forCurrentThread().setBoolean(7, data.hasCharset());
        insertStatement.forCurrentThread().setBoolean(8, data.hasViewport());
        insertStatement.forCurrentThread().setBoolean(9, data.hasAmpScript());
        insertStatement.forCurrentThread().setBoolean(10, data.hasBoilerplate());
        insertStatement.forCurrentThread().setBoolean(11, data.hasDisallowedHtml());
        insertStatement.forCurrentThread().executeUpdate();
      } catch (SQLException exception) {
        // Logs the whole AmpResult first, so the failing URL shows up next to the exception
        // report.
        LOGGER.fatal("Amp Validation table operations failed to insert " + amp);
        DbTableUtils.handleSqlException(Level.FATAL, exception);
      }
    });
  }

  /**
   * Returns null when no row matches or when a SQLException was handled. If several rows share the
   * URL, only the first is read. Flags are read by column name from check1 to check10, not by
   * position.
   */
  public final AmpData findByUrl(final String url) {
    AmpData res = null;
    try {
      selectStatement.forCurrentThread().setString(1, url);
      // try-with-resources closes only the ResultSet, so the cached statement stays open for the
      // next lookup.
      try (ResultSet r = selectStatement.forCurrentThread().executeQuery()) {
        if (r.next()) {
          res = new AmpData();

          res.setHasError(readBoolean(r, AmpColumns.check1));
          res.setDoctypeValid(readBoolean(r, AmpColumns.check2));
          res.setHeadPresent(readBoolean(r, AmpColumns.check3));
          res.setBodyPresent(readBoolean(r, AmpColumns.check4));
          res.setCanonicalPresent(readBoolean(r, AmpColumns.check5));
          res.setCharsetValid(readBoolean(r, AmpColumns.check6));
          res.setViewportValid(readBoolean(r, AmpColumns.check7));
          res.setAmpScriptValid(readBoolean(r, AmpColumns.check8));
          res.setBoilerplateValid(readBoolean(r, AmpColumns.check9));
          res.setDisallowedTagsFound(readBoolean(r, AmpColumns.check10));
        }
      }
    } catch (SQLException exception) {
      DbTableUtils.handleSqlException(Level.FATAL, exception);
    }
    return res;
  }

  public final void deleteByUrl(final String url) {
    try {
      deleteStatement.forCurrentThread().setString(1, url);
      deleteStatement.forCurrentThread().execute();
    } catch (SQLException ex) {
      DbTableUtils.handleSqlException(Level.FATAL, ex);
    }
  }

  /**
   * Reads by column name through JDBC getBoolean, which returns false for a SQL NULL.
   */
  private static boolean readBoolean(final ResultSet r, final TableField field)
      throws SQLException {
    return r.getBoolean(field.getName());
  }
}
