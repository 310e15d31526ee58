package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.similarity.ConfigOverrideStorage;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;

/**
 * One row per key; the blob column is kept out of exists and readRow and is fetched only by
 * findData.
 */
public final class AppSettings extends AbstractStatusTable {
	/**
	 * This table is stored under the near_duplicate name, with the columns listed in
	 * NearDuplicateColumns.
	 */
	private static final String createSql = DbTableUtils.createTableSql("near_duplicate", NearDuplicateColumns.getColumns());

	/**
	 * The update sets three columns and matches on the key, so updateRow binds the values at 1 to
	 * 3 and the key at 4.
	 */
	private static final String insertSql = DbTableUtils.buildUpdateSql("near_duplicate", List.of(NearDuplicateColumns.closestMatchPercentage, NearDuplicateColumns.numberOfNearDuplicates, NearDuplicateColumns.nearDuplicateInstances),
			NearDuplicateColumns.urlColumn);

	/**
	 * Selects the key and the two integer columns, leaving out the instances blob.
	 */
	private static final String selectSql = MessageFormat.format(
			"SELECT {0} FROM {1} WHERE {2}=?", StringUtils.join(DbTableUtils
					.getColumnNames(List.of(NearDuplicateColumns.urlColumn, NearDuplicateColumns.closestMatchPercentage, NearDuplicateColumns.numberOfNearDuplicates)),
					", "), "near_duplicate", NearDuplicateColumns.urlColumn.getName()
	);

	private static final String selectByKeySql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
			NearDuplicateColumns.nearDuplicateInstances.getName(),
			"near_duplicate",
			NearDuplicateColumns.urlColumn.getName());


	/**
	 * Deletes every row with the key, which matches on the same column as the other lookups.
	 */
	private static final String deleteSql = "DELETE FROM near_duplicate WHERE " + NearDuplicateColumns.urlColumn.getName() + " = ?";


	/**
	 * Handed to each ConfigOverrideStorage that readRowColumns builds.
	 */
	private final Supplier<AppSettings> itemFactory;
	private LazyStatement insertStatement;
	private LazyStatement updateStatement;
	private LazyStatement deleteStatement;
	private LazyStatement selectStatement;
	private LazyStatement selectByKeyStatement;


	public AppSettings(Connection connection, AtomicInteger tableCount, Normaliser stringPool,
	                          Supplier<AppSettings> itemFactory) {
		super(tableCount, connection, stringPool);
		this.itemFactory = itemFactory;

		insertStatement = LazyStatement.of(this.connection, createSql);
		updateStatement = LazyStatement.of(this.connection, insertSql);
		deleteStatement = LazyStatement.of(this.connection, deleteSql);
		selectStatement = LazyStatement.of(this.connection, selectSql);
		selectByKeyStatement = LazyStatement.of(this.connection, selectByKeySql);
	}

	@Override
	public final void createTable() {
		try {
			// The index on the key column serves the WHERE lookups in exists, read, findData,
			// update and delete.
			DbTableUtils.createTable(connection, tableName(), NearDuplicateColumns.getColumns());
			DbTableUtils.createIndex(connection, tableName() + "_url_index", tableName(), Arrays.asList(NearDuplicateColumns.urlColumn));
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns only the instances column, or null when no row matches or the query fails.
	 */
	public final Object findData(String key) {
		Object out = null;
		try {
			// The statement and its parameter are shared by the instance, so calls must not
			// overlap.
			selectByKeyStatement.get().setString(1, key);
			try (ResultSet resultSet = selectByKeyStatement.get().executeQuery()) {
				// Only the first row is read, and the key is expected to match at most one row.
				if (resultSet.next()) {
					out = NearDuplicateColumns.nearDuplicateInstances.getIoType().getResultSetGetter().get(resultSet,
							NearDuplicateColumns.nearDuplicateInstances.getName());
				}
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return out;
	}

	@Override
	final boolean exists(String key) throws SQLException {
		// Uses the same select as read, so existence means a row with this key is present.
		selectStatement.get().setString(1, key);
		return DbTableUtils.hasRows(selectStatement.get());
	}

	@Override
	final int insert(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) throws SQLException {
		// Absent values are written as -1 for the integers and null for the content.
		int duplicateId = extractDuplicateId(apiMetrics);
		int similarityScore = extractSimilarityScore(apiMetrics);
		ByteArray content = extractContent(apiMetrics);

		// The positions follow the column order of getColumns, key first.
		insertStatement.get().setString(1, fixedUpKey);
		insertStatement.get().setInt(2, duplicateId);
		insertStatement.get().setInt(3, similarityScore);
		NearDuplicateColumns.nearDuplicateInstances.getIoType().getStatementSetter().set(insertStatement.get(), 4, content);
		// Returns the number of rows written.
		return insertStatement.get().executeUpdate();
	}

	@Override
	final void update(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) throws SQLException {
		// Absent values overwrite the stored ones with -1 or null, so update never keeps an old
		// column value.
		int duplicateId = extractDuplicateId(apiMetrics);
		int similarityScore = extractSimilarityScore(apiMetrics);
		ByteArray content = extractContent(apiMetrics);

		updateStatement.get().setInt(1, duplicateId);
		updateStatement.get().setInt(2, similarityScore);
		NearDuplicateColumns.nearDuplicateInstances.getIoType().getStatementSetter().set(updateStatement.get(), 3, content);
		updateStatement.get().setString(4, fixedUpKey);
		// The row count is ignored, so a key with no row changes nothing and reports no error.
		updateStatement.get().executeUpdate();
	}

	@Override
	final int delete(String key) throws SQLException {
		// Returns the number of rows removed, which is 0 when no key matches.
		deleteStatement.get().setString(1, key);
		return deleteStatement.get().executeUpdate();
	}

	@Override
	final ApiMetrics read(String key) throws SQLException {
		// Stays null when no row matches, so callers must handle a null result.
		ConfigOverrideStorage out = null;
		selectStatement.get().setString(1, key);
		try (ResultSet resultSet = selectStatement.get().executeQuery()) {
			if (resultSet.next()) {
				// The blob column has to be left out because selectSql does not fetch it.
				List<TableField> columns = NearDuplicateColumns.getColumnsExcept(NearDuplicateColumns.nearDuplicateInstances);
				out = readRowColumns(resultSet, columns);
			}
		}
		return out;
	}

	@Override
	final ApiMetrics readRow(ResultSet row) throws SQLException {
		// Unlike read, this expects the blob column to be present in the row.
		return readRowColumns(row, NearDuplicateColumns.getColumns());
	}

	@Override
	final String tableName() {
		return "near_duplicate";
	}

	@Override
	final String keyColumn() {
		return NearDuplicateColumns.urlColumn.getName();
	}

	private ConfigOverrideStorage readRowColumns(ResultSet resultSet, List<TableField> columns)
			throws SQLException {
		// A fresh storage is built for each row.
		ConfigOverrideStorage out = new ConfigOverrideStorage(normaliser, itemFactory);
		for (TableField column : columns) {
			Object value = column.getIoType().getResultSetGetter().get(resultSet, column.getName());
			// Null column values are skipped, so the storage holds only non-null entries.
			if (value != null) {
				out.put(column.getName(), value);
			}
		}

		return out;
	}

	private static int extractDuplicateId(ApiMetrics apiMetrics) {
		// -1 marks a missing value; a value that is not an Integer throws ClassCastException.
		int duplicateId = -1;
		Object probableDuplicateId = apiMetrics.get(NearDuplicateColumns.closestMatchPercentage.getName());
		if (probableDuplicateId != null) {
			// A value that is not an Integer throws ClassCastException. A stored -1 reads back
			// unchanged.
			duplicateId = (Integer) probableDuplicateId;
		}
		return duplicateId;
	}

	private static int extractSimilarityScore(ApiMetrics apiMetrics) {
		// -1 marks a missing value, stored in the numberOfNearDuplicates column.
		int similarityScore = -1;
		Object probableSimilarityScore = apiMetrics.get(NearDuplicateColumns.numberOfNearDuplicates.getName());
		if (probableSimilarityScore != null) {
			similarityScore = (Integer) probableSimilarityScore;
		}
		return similarityScore;
	}

	private static ByteArray extractContent(ApiMetrics apiMetrics) {
		ByteArray content = null;
		// A value that is not a ByteArray throws ClassCastException. An absent value stays null.
		Object probableContent = apiMetrics.get(NearDuplicateColumns.nearDuplicateInstances.getName());
		if (probableContent != null) {
			content = (ByteArray) probableContent;
		}
		return content;
	}
}
