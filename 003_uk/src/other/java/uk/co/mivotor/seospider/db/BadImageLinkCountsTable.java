/*
 * Keeps a reference count for each encoded image destination in a table named after one image
 * issue type, so a destination stays listed while at least one link to it remains. addLink and
 * removeLink select the row on an updatable result set. They then change the count in place,
 * delete the row when the count reaches zero, or insert a row at 1 when none exists. containsLink
 * reports whether a row exists. createTable has to run before the statements touch the table, and
 * every SQL failure goes to DbTableUtils.handleSqlException at FATAL level.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.tables.BadSrcColumns;

/**
 * Keeps a count of links per image src for one image issue type.
 * A src without a row is reported as not contained.
 */
public class BadImageLinkCountsTable implements FilterTable {
	private static final Logger logger = LogManager.getLogger(BadImageLinkCountsTable.class);

	private final Connection connection;

	/**
	 * Taken from the issue's enum name, so each issue type gets a table of its own.
	 */
	private final String tableName;

	private LazyStatement insertStatement;
	private LazyStatement selectStatement;

	public BadImageLinkCountsTable(Connection connection, ImageIssueType issue) {
		this.connection = connection;
		tableName = issue.name();

		String insertSql = DbTableUtils.createTableSql(tableName, BadSrcColumns.columns());
		String selectSql = "SELECT " + BadSrcColumns.badSrcCount.getName() + " FROM " + tableName + " WHERE " + BadSrcColumns.keyColumn.getName() + " = ?";

		insertStatement = LazyStatement.of(connection, insertSql);
		// Scroll-insensitive and updatable so that updateLinkCount can change or delete the
		// fetched row directly through the result set.
		selectStatement = LazyStatement.ofScrollable(connection, selectSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
	}

	@Override
	public void createTable() {
		try {
			boolean tableExists = DbTableUtils.tableExists(this.connection, tableName);
			if (tableExists) {
				return;
			}

			DbTableUtils.createTable(connection, tableName, BadSrcColumns.columns());

			// For an issue named X the index is X_encoded_url_index, and it serves the key-column
			// lookups made by the select statement.
			String indexName = tableName + "_encoded_url_index";
			DbTableUtils.createIndex(connection, indexName, tableName, Collections.singletonList(BadSrcColumns.keyColumn));
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	public void close() {
	}


	public final void addLink(String encodedImgDst) {
		updateLinkCount(encodedImgDst, 1);
	}

	public final void removeLink(String encodedImgDst) {
		updateLinkCount(encodedImgDst, -1);
	}

	public final boolean containsLink(String encodedImgDst) {
		boolean containsLink = false;
		try {
			selectStatement.get().setString(1, encodedImgDst);
			try (ResultSet resultSet = selectStatement.get().executeQuery()) {
				containsLink = resultSet.next();
				if (resultSet.next()) {
					containsLink = true;
				}
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return containsLink;
	}

	/**
	 * Adds the offset to the stored count and then writes the new value back, deletes the row, or
	 * inserts a new row, depending on the result.
	 */
	private void updateLinkCount(String encodedImgDst, int offset) {
		try{
			selectStatement.get().setString(1, encodedImgDst);
			try (ResultSet rs = selectStatement.get().executeQuery();){
				if (rs.next()) {

					int countValue = rs.getInt(BadSrcColumns.badSrcCount.getName());
					countValue = countValue + offset;

					// A src counted at 1 that gets removeLink reaches 0 and loses its row, so
					// containsLink then returns false; a count of 3 with addLink is written back
					// as 4.
					if (countValue == 0) {
						logger.info(() -> "BadImageLinkCountsTable remove:" + encodedImgDst);
						rs.deleteRow();
					} else {
						rs.updateInt(BadSrcColumns.badSrcCount.getName(), countValue);
						rs.updateRow();
					}

				} else {
					// A new row always starts at a count of 1, whatever the offset; the assertion
					// flags a removal of an unknown src only when assertions are enabled.
					assert offset == 1 : "encodedImgDst: " + encodedImgDst + ", offset: " + offset;
					insertLink(encodedImgDst, 1);
				}
			}

		} catch (SQLException e){
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	private void insertLink(String encodedImgDst, int count) {
		try {
			// Binds the src and a count of 1 as the two insert parameters.
			insertStatement.get().setString(1, encodedImgDst);
			insertStatement.get().setInt(2, 1);
			insertStatement.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

}
