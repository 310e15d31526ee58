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

/**
 * Holds one row of ten boolean AMP checks per URL.
 */
public class AmpValidationTable implements Table {

  private static final Logger LOGGER = LogManager.getLogger(AmpValidationTable.class);

  private static final String createSql = DbTableUtils.createTableSql("amp_validation_data",
      AmpColumns.getColumns());
  private static final String selectByUrlSql = SqlBuilder.create().selectAll()
      .from("amp_validation_data")
      .where(AmpColumns.urlColumn.getName() + " = ?").build();

  private static final String deleteByUrlSql = SqlBuilder.create()
      .deleteFrom("amp_validation_data")
      .where(AmpColumns.urlColumn.getName() + " = ?").build();

  private final Connection connection;
  private final StatementCache insertStatement;
  private final StatementCache deleteStatement;
  private final StatementCache selectStatement;


  public AmpValidationTable(Connection connection) {
    this.connection = connection;
    // The insert parameters must follow AmpColumns order: URL at index 1, then check1 to check10
    // at indexes 2 to 11.
    this.insertStatement = StatementCache.create(this.connection, createSql);
    this.selectStatement = StatementCache.create(this.connection, selectByUrlSql);
    this.deleteStatement = StatementCache.create(this.connection, deleteByUrlSql);
  }

  @Override
  public void create() {
    // Returns early so an existing table and index are left untouched.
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

  public final void save(final AmpResult amp) {

    // Results without validation data write nothing.
    amp.getValidation().ifPresent(data -> {
      try {
        insertStatement.forCurrentThread().setString(1, amp.getUrl());
        insertStatement.forCurrentThread().setBoolean(2, data.isCheck1());
        insertStatement.forCurrentThread().setBoolean(3, data.isCheck2());
        insertStatement.forCurrentThread().setBoolean(4, data.isCheck3());
        insertStatement.forCurrentThread().setBoolean(5, data.isCheck4());
        insertStatement.forCurrentThread().setBoolean(6, data.isCheck5());
        insertStatement.forCurrentThread().setBoolean(7, data.isCheck6());
        insertStatement.forCurrentThread().setBoolean(8, data.isCheck7());
        insertStatement.forCurrentThread().setBoolean(9, data.isCheck8());
        insertStatement.forCurrentThread().setBoolean(10, data.isCheck9());
        insertStatement.forCurrentThread().setBoolean(11, data.isCheck10());
        insertStatement.forCurrentThread().executeUpdate();
      } catch (SQLException exception) {
        // The failing result is logged first, because the exception handler alone would not show
        // which URL failed.
        LOGGER.fatal("Amp Validation table operations failed to insert " + amp);
        DbTableUtils.handleSqlException(Level.FATAL, exception);
      }
    });
  }

  public final AmpData findByUrl(final String url) {
    // Stays null when the URL has no row or the query fails and the handler returns.
    AmpData res = null;
    try {
      selectStatement.forCurrentThread().setString(1, url);
      try (ResultSet r = selectStatement.forCurrentThread().executeQuery()) {
        if (r.next()) {
          res = new AmpData();

          res.setCheck1(readBoolean(r, AmpColumns.check1));
          res.setCheck2(readBoolean(r, AmpColumns.check2));
          res.setCheck3(readBoolean(r, AmpColumns.check3));
          res.setCheck4(readBoolean(r, AmpColumns.check4));
          res.setCheck5(readBoolean(r, AmpColumns.check5));
          res.setCheck6(readBoolean(r, AmpColumns.check6));
          res.setCheck7(readBoolean(r, AmpColumns.check7));
          res.setCheck8(readBoolean(r, AmpColumns.check8));
          res.setCheck9(readBoolean(r, AmpColumns.check9));
          res.setCheck10(readBoolean(r, AmpColumns.check10));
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
   * JDBC getBoolean returns false for SQL NULL, so a missing check reads as false.
   */
  private static boolean readBoolean(final ResultSet r, final TableField field)
      throws SQLException {
    return r.getBoolean(field.getName());
  }
}
