/*
 * Stores one row per URL of Chrome console data in the chrome_console_data table, keeping the
 * console errors JSON in its own column that only getData reads. The constructor builds cached
 * statements for insert, row select, errors-only select and delete. The package-private overrides
 * serve AbstractStatusTable, and rows read back become SettingsSupplierStore objects built from
 * the normaliser and the given instance supplier. Updates are rejected, so a URL's row is only
 * ever inserted or deleted.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.chromeconsole.SettingsSupplierStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class ChromeConsoleTable extends AbstractStatusTable {
	private final static Logger LOG = LogManager.getLogger(ChromeConsoleTable.class);

	private final static String insertSql = DbTableUtils.createTableSql("chrome_console_data", ChromeConsoleColumns.getColumns());

	/**
	 * Selects every column except the errors JSON, so read() and exists() leave that value out;
	 * getData fetches it alone through selectColumnSql.
	 */
	private static final String selectSql = SqlBuilder.create()
			.selectList(DbTableUtils.getColumnNames(getColumns()))
			.from("chrome_console_data")
			.where(ChromeConsoleColumns.urlColumn.getName() + " = ?")
			.build();
	
	private static final String selectColumnSql = SqlBuilder.create()
			.select(ChromeConsoleColumns.ErrorsJsonKey.getName())
			.from("chrome_console_data")
			.where(ChromeConsoleColumns.urlColumn.getName() + " = ?")
			.build();

	private static final String deleteSql = SqlBuilder.create()
			.deleteFrom("chrome_console_data")
			.where(ChromeConsoleColumns.urlColumn.getName() + " = ?")
			.build();

	private final StatementCache insertStatement;
	private final StatementCache selectStatement;
	private final StatementCache selectColumnStatement;
	private final StatementCache deleteStatement;
	private final Supplier<ChromeConsoleTable> instanceSupplier;

	public ChromeConsoleTable(Connection connection, AtomicInteger queueSize, Normaliser normaliser, Supplier<ChromeConsoleTable> instanceSupplier) {
		super(queueSize, connection, normaliser);
		this.instanceSupplier = instanceSupplier;

		this.insertStatement = StatementCache.create(this.connection, insertSql);
		this.selectStatement = StatementCache.create(this.connection, selectSql);
		this.selectColumnStatement = StatementCache.create(this.connection, selectColumnSql);
		this.deleteStatement = StatementCache.create(this.connection, deleteSql);
	}

	/**
	 * Returns the errors JSON of the first matching row, or null when no row matches or a SQL
	 * error is handled.
	 */
	public final ByteArray getData(String url) {
		ByteArray data = null;

		try  {
			this.selectColumnStatement.forCurrentThread().setString(1, url);

			try (ResultSet resultSet = this.selectColumnStatement.forCurrentThread().executeQuery()) {
				if (resultSet.next()) {
					data = (ByteArray) ResultSetGetters.byteArrayGetter.get(resultSet, ChromeConsoleColumns.ErrorsJsonKey.getName());
				}
			}
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return data;
	}

	@Override
	final void createTable() {
		try {
			DbTableUtils.createTable(connection, "chrome_console_data", ChromeConsoleColumns.getColumns());
			// The URL index backs every lookup and delete, since all of them filter on the URL
			// column.
			DbTableUtils.createIndex(connection,
					"chrome_console_data_url_index",
					"chrome_console_data",
					Collections.singletonList(ChromeConsoleColumns.urlColumn)
			);
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	final boolean exists(String url) throws SQLException {
		this.selectStatement.forCurrentThread().setString(1, url);

		return DbTableUtils.hasRows(this.selectStatement.forCurrentThread());
	}

	@Override
	ApiMetrics read(String url) throws SQLException {
		SettingsSupplierStore store = null;

		this.selectStatement.forCurrentThread().setString(1, url);
		try (ResultSet resultSet = this.selectStatement.forCurrentThread().executeQuery()) {
			if (resultSet.next()) {
				store = readRow(resultSet, getColumns());
			}
		}

		return store;
	}

	@Override
	ApiMetrics readRow(ResultSet resultSet) throws SQLException {
		return readRow(resultSet, ChromeConsoleColumns.getColumns());
	}

	@Override
	final String tableName() {
		return "chrome_console_data";
	}

	@Override
	final String keyColumn() {
		return ChromeConsoleColumns.urlColumn.getName();
	}

	@Override
	@SneakyThrows
	final int insert(String originalUrl, String url, ApiMetrics chromeConsoleMetrics) {
		LOG.debug(() -> "inserting " + url);

		this.insertStatement.forCurrentThread().setString(1, url);

		// The URL is parameter 1, so column d goes to parameter d + 2; for example, the first
		// column after the URL is parameter 2. The indexes assume that excluding
		// LanguageErrorColumns.urlColumn, which is UrlColumns.encodedUrlKey, removes the URL
		// column from this list.
		List<TableField> columns = ChromeConsoleColumns.getColumnsExcept(LanguageErrorColumns.urlColumn);
		for (int d = 0; d < columns.size(); ++d) {

			TableField field = columns.get(d);
			// Each value is looked up in the metrics by column name and written by that column's
			// I/O type setter.
			Object value = chromeConsoleMetrics.get(field.getName());

			field.getIoType().getStatementSetter().set(this.insertStatement.forCurrentThread(), d + 2, value);
		}

		return this.insertStatement.forCurrentThread().executeUpdate();
	}

	@Override
	final void update(String originalUrl, String url, ApiMetrics chromeConsoleMetrics) {
		// Always throws; the message carries both URLs to identify the rejected call.
		throw new UnsupportedOperationException("originalUrl " + originalUrl + ", fixedUpKey:" + url);
	}


	@Override
	final int delete(String url) throws SQLException {
		this.deleteStatement.forCurrentThread().setString(1, url);

		// Returns the number of rows removed, which is zero when the URL had none.
		return this.deleteStatement.forCurrentThread().executeUpdate();
	}

	/**
	 * Null column values are skipped, so the store only holds the columns the row actually has
	 * values for.
	 */
	private SettingsSupplierStore readRow(ResultSet resultSet, List<TableField> columns) throws SQLException {
		SettingsSupplierStore supplier = new SettingsSupplierStore(normaliser, instanceSupplier);

		for (TableField column : columns) {

			Object value = column.getIoType().getResultSetGetter().get(resultSet, column.getName());
			if (value == null) {
				continue;
			}

			supplier.put(column.getName(), value);
		}

		return supplier;
	}


	/**
	 * The static selectSql initializer calls this too, so it must stay static.
	 */
	private static List<TableField> getColumns() {
		return ChromeConsoleColumns.getColumnsExcept(ChromeConsoleColumns.ErrorsJsonKey);
	}


}
