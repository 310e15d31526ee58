/*
 * Stores key–URL pairs in a table named by a DuplicateProcessorType and answers lookups in both
 * directions, so callers can see which URLs share a key. The constructor fills the table name into
 * shared SQL templates and keeps one StatementCache per query. create() must run before the other
 * methods use the table. Each method binds its parameters and executes through forCurrentThread().
 * SQL errors go to DbTableUtils.handleSqlException at FATAL level, and if that call returns, the
 * method returns whatever it had gathered so far.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.seoelements.CaseInsensitiveComparator;
import seo.spider.util.MultiMap;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public abstract class AbstractDuplicateTable implements Table {
	/**
	 * The {0} placeholder is filled with the table name by MessageFormat in the constructor; LIMIT
	 * 2 is enough to tell a key with one URL from a key with several.
	 */
	private static final String byKeySql = SqlBuilder.create()
			.select(DuplicateColumns.urlColumn.getName())
			.from("{0}")
			.where(DuplicateColumns.keyColumn.getName() + " = ?")
			.raw("LIMIT 2")
			.build();

	private static final String byUrlSql = SqlBuilder.create()
			.select(DuplicateColumns.keyColumn.getName())
			.from("{0}")
			.where(DuplicateColumns.urlColumn.getName() + " = ?")
			.build();
	
	/**
	 * Same lookup as byKeySql but skipping one given URL, so at most two other URLs holding the
	 * same key come back.
	 */
	private static final String otherUrlsSql = SqlBuilder.create()
			.select(DuplicateColumns.urlColumn.getName())
			.from("{0}")
			.where(DuplicateColumns.keyColumn.getName() + " = ?", DuplicateColumns.urlColumn.getName() + " != ?")
			.raw("LIMIT 2")
			.build();

	private static final String deleteSql = SqlBuilder.create()
			.deleteFrom("{0}")
			.where(DuplicateColumns.keyColumn.getName() + " = ?", DuplicateColumns.urlColumn.getName() + " = ?")
			.build();

	private final Connection connection;
	private final String tableName;

	private final StatementCache findUrlsStatement;
	private final StatementCache findKeysStatement;
	private final StatementCache findOtherUrlsStatement;
	private final StatementCache insertStatement;
	private final StatementCache deleteStatement;

	protected AbstractDuplicateTable(Connection connection, DuplicateProcessorType type) {
		this.connection = connection;
		this.tableName = type.getTableName();

		String findUrlsSql = MessageFormat.format(byKeySql, tableName);
		String findKeysSql = MessageFormat.format(byUrlSql, tableName);
		String findOtherUrlsSql = MessageFormat.format(otherUrlsSql, tableName);
		// The insert SQL comes from DbTableUtils.createTableSql over allColumns(); insert() binds
		// key as parameter 1 and url as parameter 2, so those must be its first two parameters.
		String insertSql = DbTableUtils.createTableSql(tableName, DuplicateColumns.allColumns());
		String deleteStatementSql = MessageFormat.format(deleteSql, tableName);
		
		this.findUrlsStatement = StatementCache.create(this.connection, findUrlsSql);
		this.findKeysStatement = StatementCache.create(this.connection, findKeysSql);
		this.findOtherUrlsStatement = StatementCache.create(this.connection, findOtherUrlsSql);
		this.insertStatement = StatementCache.create(this.connection, insertSql);
		this.deleteStatement = StatementCache.create(this.connection, deleteStatementSql);
	}
	
	@Override
	public void create() {
		// An existing table returns early, so the two indexes are only created together with a new
		// table.
		if (DbTableUtils.tableExists(connection, tableName)) {
			return;
		}

		try {
			DbTableUtils.createTable(connection, tableName, DuplicateColumns.columns());
			DbTableUtils.createIndex(connection, tableName + "_duplicates_key_index", tableName, List.of(DuplicateColumns.keyColumn));
			DbTableUtils.createIndex(connection, tableName + "_duplicates_url_index", tableName, Collections.singletonList(DuplicateColumns.urlColumn));

		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}
	
	public final void dropTable() {
		DbTableUtils.truncateTable(connection, tableName);
	}
	
	@Override
	public void close() {

	}

	public final void insert(String key, String url) {
		try {
			// Parameters and execute each go through a separate forCurrentThread() call, which
			// relies on it giving back the same statement within one thread.
			this.insertStatement.forCurrentThread().setString(1, key);
			this.insertStatement.forCurrentThread().setString(2, url);
			this.insertStatement.forCurrentThread().execute();
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns at most two URLs because of the LIMIT 2 query: an empty set means the key is
	 * unknown, and two entries mean at least two URLs share it.
	 */
	public final Set<String> findUrls(String key) {
		Set<String> urls = new HashSet<>();
		try {
			this.findUrlsStatement.forCurrentThread().setString(1, key);

			try (ResultSet resultSet = this.findUrlsStatement.forCurrentThread().executeQuery()) {
				while (resultSet.next()) {

					String url = resultSet.getString(DuplicateColumns.urlColumn.getName());
					// A stored row with a null URL breaks the table's rule, so it stops the caller
					// with an AssertionError rather than putting null in the set.
					if (url == null) {
						throw new AssertionError("null encoded url found for key " + key);
					}

					urls.add(url);
				}
			}
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
		return urls;
	}

	/**
	 * Unlike findUrls there is no limit, the list keeps repeated keys in result order, and null
	 * keys are added as they are.
	 */
	public final List<String> findKeysByUrl(String url) {
		List<String> keys = new ArrayList<>();
		try {
			this.findKeysStatement.forCurrentThread().setString(1, url);

			try (ResultSet resultSet = this.findKeysStatement.forCurrentThread().executeQuery()) {
				while (resultSet.next()) {
					keys.add(resultSet.getString(DuplicateColumns.keyColumn.getName()));
				}
			}
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
		return keys;
	}

	/**
	 * For example, with rows (k, a), (k, b) and (k, c), findOtherUrls(k, a) returns b and c; with
	 * only (k, a) it returns an empty set.
	 */
	public final Set<String> findOtherUrls(String key, String url) {
		Set<String> urls = new HashSet<>();
		try {
			this.findOtherUrlsStatement.forCurrentThread().setString(1, key);
			this.findOtherUrlsStatement.forCurrentThread().setString(2, url);

			try (ResultSet resultSet = this.findOtherUrlsStatement.forCurrentThread().executeQuery()) {
				while (resultSet.next()) {

					urls.add(resultSet.getString(DuplicateColumns.urlColumn.getName()));
				}
			}
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
		return urls;
	}

	/**
	 * Removes only the row matching both key and URL; other URLs under the same key stay.
	 */
	public final void delete(String key, String url) {
		try {
			this.deleteStatement.forCurrentThread().setString(1, key);
			this.deleteStatement.forCurrentThread().setString(2, url);
			this.deleteStatement.forCurrentThread().execute();
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}
	
	@Override
	public String toString() {
		// Reads the whole table with a fresh Statement instead of a cached one and groups URLs by
		// key, sorted case-insensitively, so the cost grows with table size.
		MultiMap<String, String> multiMap = MultiMap.newSortedMultiMap(new CaseInsensitiveComparator());
		String sql = SqlBuilder.create().selectAll().from(this.tableName).build();

		try (Statement statement = this.connection.createStatement();
			 ResultSet resultSet = statement.executeQuery(sql)) {
			while (resultSet.next()) {
				multiMap.put(
						resultSet.getString(DuplicateColumns.keyColumn.getName()),
						resultSet.getString(DuplicateColumns.urlColumn.getName())
				);
			}
		}
		catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return multiMap.toString();
	}
}
