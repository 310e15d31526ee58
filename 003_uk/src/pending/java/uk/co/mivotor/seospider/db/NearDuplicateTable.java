package uk.co.mivotor.seospider.db;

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

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.similarity.DatabaseBackedApi;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * One row per key; the blob column is kept out of exists and readRow and is fetched only by
 * findData.
 */
public final class NearDuplicateTable extends AbstractDbTable {
	private static final String createSql = SqlHelper.buildInsertSql("near_duplicate", NearDuplicateColumns.getColumns());

	/**
	 * The update sets three columns and matches on the key, so updateRow binds the values at 1 to
	 * 3 and the key at 4.
	 */
	private static final String insertSql = SqlHelper.buildUpdateSql("near_duplicate", List.of(NearDuplicateColumns.closestMatchPercentageColumn, NearDuplicateColumns.numberOfNearDuplicatesColumn, NearDuplicateColumns.nearDuplicateInstancesColumn),
			NearDuplicateColumns.keyColumn);

	/**
	 * Selects the key and the two integer columns, leaving out the instances blob.
	 */
	private static final String selectSql = MessageFormat.format(
			"SELECT {0} FROM {1} WHERE {2}=?", StringUtils.join(SqlHelper
					.columnNames(List.of(NearDuplicateColumns.keyColumn, NearDuplicateColumns.closestMatchPercentageColumn, NearDuplicateColumns.numberOfNearDuplicatesColumn)),
					", "), "near_duplicate", NearDuplicateColumns.keyColumn.name()
	);

	private static final String selectByKeySql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
			NearDuplicateColumns.nearDuplicateInstancesColumn.name(),
			"near_duplicate",
			NearDuplicateColumns.keyColumn.name());


	private static final String deleteSql = "DELETE FROM near_duplicate WHERE " + NearDuplicateColumns.keyColumn.name() + " = ?";


	private final Supplier<NearDuplicateTable> itemFactory;
	private LazyStatement insertStatement;
	private LazyStatement updateStatement;
	private LazyStatement deleteStatement;
	private LazyStatement selectStatement;
	private LazyStatement selectByKeyStatement;


	public NearDuplicateTable(Connection connection, AtomicInteger tableCount, StringPool stringPool,
	                          Supplier<NearDuplicateTable> itemFactory) {
		super(tableCount, connection, stringPool);
		this.itemFactory = itemFactory;

		insertStatement = LazyStatement.of(this.connection, createSql);
		updateStatement = LazyStatement.of(this.connection, insertSql);
		deleteStatement = LazyStatement.of(this.connection, deleteSql);
		selectStatement = LazyStatement.of(this.connection, selectSql);
		selectByKeyStatement = LazyStatement.of(this.connection, selectByKeySql);
	}

	@Override
	public final void createTable2() {
		try {
			SqlHelper.createTable(connection, getName(), NearDuplicateColumns.getColumns());
			SqlHelper.createIndex(connection, getName() + "_url_index", getName(), Arrays.asList(NearDuplicateColumns.keyColumn));
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns only the instances column, or null when no row matches or the query fails.
	 */
	public final Object findData(String key) {
		Object out = null;
		try {
			selectByKeyStatement.get().setString(1, key);
			try (ResultSet resultSet = selectByKeyStatement.get().executeQuery()) {
				if (resultSet.next()) {
					out = NearDuplicateColumns.nearDuplicateInstancesColumn.types().readers().get(resultSet,
							NearDuplicateColumns.nearDuplicateInstancesColumn.name());
				}
			}
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}

		return out;
	}

	@Override
	final boolean exists(String key) throws SQLException {
		selectStatement.get().setString(1, key);
		return SqlHelper.hasRows(selectStatement.get());
	}

	@Override
	final int insertRow(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) throws SQLException {
		// Absent values are written as -1 for the integers and null for the content.
		int duplicateId = extractDuplicateId(apiMetrics);
		int similarityScore = extractSimilarityScore(apiMetrics);
		ByteArray content = extractContent(apiMetrics);

		// The positions follow the column order of getColumns, key first.
		insertStatement.get().setString(1, fixedUpKey);
		insertStatement.get().setInt(2, duplicateId);
		insertStatement.get().setInt(3, similarityScore);
		NearDuplicateColumns.nearDuplicateInstancesColumn.types().writers().set(insertStatement.get(), 4, content);
		return insertStatement.get().executeUpdate();
	}

	@Override
	final void updateRow(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) throws SQLException {
		int duplicateId = extractDuplicateId(apiMetrics);
		int similarityScore = extractSimilarityScore(apiMetrics);
		ByteArray content = extractContent(apiMetrics);

		updateStatement.get().setInt(1, duplicateId);
		updateStatement.get().setInt(2, similarityScore);
		NearDuplicateColumns.nearDuplicateInstancesColumn.types().writers().set(updateStatement.get(), 3, content);
		updateStatement.get().setString(4, fixedUpKey);
		// The row count is ignored, so a key with no row changes nothing and reports no error.
		updateStatement.get().executeUpdate();
	}

	@Override
	final int deleteRow(String key) throws SQLException {
		deleteStatement.get().setString(1, key);
		return deleteStatement.get().executeUpdate();
	}

	@Override
	final ApiMetrics readRow(String key) throws SQLException {
		DatabaseBackedApi out = null;
		selectStatement.get().setString(1, key);
		try (ResultSet resultSet = selectStatement.get().executeQuery()) {
			if (resultSet.next()) {
				// The blob column has to be left out because selectSql does not fetch it.
				List<Column2> columns = NearDuplicateColumns.getColumnsExcept(NearDuplicateColumns.nearDuplicateInstancesColumn);
				out = readRowColumns(resultSet, columns);
			}
		}
		return out;
	}

	@Override
	final ApiMetrics mapRow(ResultSet row) throws SQLException {
		return readRowColumns(row, NearDuplicateColumns.getColumns());
	}

	@Override
	final String getName() {
		return "near_duplicate";
	}

	@Override
	final String getOrderBy() {
		return NearDuplicateColumns.keyColumn.name();
	}

	private DatabaseBackedApi readRowColumns(ResultSet resultSet, List<Column2> columns)
			throws SQLException {
		DatabaseBackedApi out = new DatabaseBackedApi(storage, itemFactory);
		for (Column2 column : columns) {
			Object value = column.types().readers().get(resultSet, column.name());
			if (value != null) {
				out.put(column.name(), value);
			}
		}

		return out;
	}

	private static int extractDuplicateId(ApiMetrics apiMetrics) {
		// -1 marks a missing value; a value that is not an Integer throws ClassCastException.
		int duplicateId = -1;
		Object probableDuplicateId = apiMetrics.get(NearDuplicateColumns.closestMatchPercentageColumn.name());
		if (probableDuplicateId != null) {
			duplicateId = (Integer) probableDuplicateId;
		}
		return duplicateId;
	}

	private static int extractSimilarityScore(ApiMetrics apiMetrics) {
		// -1 marks a missing value, stored in the numberOfNearDuplicates column.
		int similarityScore = -1;
		Object probableSimilarityScore = apiMetrics.get(NearDuplicateColumns.numberOfNearDuplicatesColumn.name());
		if (probableSimilarityScore != null) {
			similarityScore = (Integer) probableSimilarityScore;
		}
		return similarityScore;
	}

	private static ByteArray extractContent(ApiMetrics apiMetrics) {
		ByteArray content = null;
		Object probableContent = apiMetrics.get(NearDuplicateColumns.nearDuplicateInstancesColumn.name());
		if (probableContent != null) {
			content = (ByteArray) probableContent;
		}
		return content;
	}
}
