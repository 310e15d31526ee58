/*
 * Static helpers for JDBC work: building CREATE, INSERT and UPDATE statements from TableField
 * lists, creating and altering tables, columns, indexes and foreign keys, and checking table
 * existence and row counts. SQL errors go through handleSQLException, whose level decides the
 * outcome. A cancelled-operation state throws UserCancelledRuntimeException at any level, FATAL
 * throws a RuntimeException, and other levels return so the caller carries on. Table, index and
 * column names are concatenated into the SQL text unchanged; safeSql and escapeString are the
 * helpers for reducing names and quoting literals.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.LocalDateUtils;

public class DBHelpers
{
	private static final Logger log = LogManager.getLogger(DBHelpers.class);

	/**
	 * Matches any run of characters outside ASCII letters, digits and underscore; safeSql deletes
	 * each such run.
	 */
	private static final Pattern invalidCharPattern = Pattern.compile("[^a-zA-Z0-9_]+");

	private DBHelpers()
	{
	}

	public static void handleSQLException(Level level, SQLException ex, String sql)
	{
		// Logs the failed SQL at the given level, then applies the same handling as the
		// two-argument form.
		log.log(level, "SQL Statement " + sql);
		handleSQLException(level, ex);
	}

	/**
	 * Shared by all threads for the life of the class and never reset, so only the first FATAL
	 * failure is logged in full; later ones still throw.
	 */
	private static volatile boolean fatalLogged = false;

	public static void handleSQLException(Level level, SQLException ex)
	{
		// SQL state 08000 is treated as a user cancellation and takes precedence over the level.
		// For levels other than FATAL nothing is logged here and the method returns, so the
		// exception goes no further.
		if ("08000".equals(ex.getSQLState()))
		{
			log.warn("sql operation interrupted by user");
			throw new UserCancelledRuntimeException();
		}
		else if (level == Level.FATAL)
		{
			if (!fatalLogged)
			{
				fatalLogged = true;
				log.fatal("Fatal SQLException " + ex, ex);
			}
			throw new RuntimeException(ex);
		}
	}

	public static boolean tableExists(Connection connection, String tableName)
	{
		boolean result = false;
		DatabaseMetaData meta;
		// Scans every table visible through the metadata and compares names case-insensitively,
		// stopping at the first match; on a metadata error the result stays false.
		try (ResultSet set = (meta = connection.getMetaData()).getTables(null, null, null, null))
		{
			while (set.next())
			{
				if (result = tableName.equalsIgnoreCase(set.getString("TABLE_NAME")))
				{
					break;
				}
			}
		}
		catch (SQLException ex)
		{
			handleSQLException(Level.WARN, ex);
		}
		return result;
	}

	public static boolean exists(PreparedStatement statement) throws SQLException
	{
		try (ResultSet resultSet = statement.executeQuery())
		{
			// True when the query yields at least one row; the result set is closed either way.
			return resultSet.next();
		}
	}

	public static void dropTable(Statement statement, String tableName)
	{
		String sql = String.format("DROP TABLE %s", tableName);
		try
		{
			statement.execute(sql);
		}
		catch (SQLException ex)
		{
			// Failures are absorbed at WARN level unless the state marks a cancellation, so
			// dropping a missing table does not stop the caller.
			handleSQLException(Level.WARN, ex, sql);
		}
	}

	public static void clearTable(Connection connection, String tableName)
	{
		log.debug("Truncating table " + tableName);
		try (Statement statement = connection.createStatement())
		{
			statement.execute("TRUNCATE TABLE " + tableName);
		}
		catch (SQLException ex)
		{
			// FATAL turns any truncate failure into a RuntimeException.
			handleSQLException(Level.FATAL, ex);
		}
	}

	public static int countStar(Statement statement, String tableName) throws SQLException
	{
		try (ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM " + tableName))
		{
			// COUNT(*) returns exactly one row, so the result of next() is not checked.
			rs.next();
			return rs.getInt(1);
		}
	}

	public static String buildCreateTableSQL(String tableName, List<TableField> fields)
	{
		List<String> constructedFields = new ArrayList<>(fields.size());
		for (TableField field : fields)
		{
			// Each field becomes "name type"; fields id INTEGER and name VARCHAR(10) on table T
			// give "CREATE TABLE T (id INTEGER, name VARCHAR(10))".
			constructedFields.add(field.getFieldName() + " " + field.getFieldType());
		}
		return "CREATE TABLE " + tableName + " (" + StringUtils.join(constructedFields, ", ") + ")";
	}

	public static String buildInsertSQL(String tableName, List<TableField> fields)
	{
		StringBuilder result = new StringBuilder();
		result.append("INSERT INTO ");
		result.append(tableName);
		result.append(" (");
		result.append(StringUtils.join(fieldsNames(fields), ", "));
		result.append(") ");

		result.append("VALUES (");
		// One placeholder per field, in field order; fields a and b on table T give "INSERT INTO T
		// (a, b) VALUES (?, ?)".
		result.append(StringUtils.join(Collections.nCopies(fields.size(), "?"), ", "));
		result.append(")");

		return result.toString();
	}

	public static String buildUpdateSQL(String tableName, List<TableField> fields, TableField keyField)
	{
		StringBuilder result = new StringBuilder();
		result.append("UPDATE ");
		result.append(tableName);
		result.append(" SET ");

		// Joining with " = ?, " and then appending " = ?" puts a placeholder after every name.
		// Fields a and b with key id give "UPDATE T SET a = ?, b = ? WHERE id = ?", so the key
		// value binds last, after all field values.
		result.append(StringUtils.join(fieldsNames(fields), " = ?, "));
		result.append(" = ?");

		result.append(" WHERE ");
		result.append(keyField.getFieldName());
		result.append(" = ?");

		return result.toString();
	}

	public static void createTable(Connection connection, String tableName, List<TableField> fields) throws SQLException
	{
		String sql = buildCreateTableSQL(tableName, fields);
		log.debug("Creating table " + tableName + " with sql: " + sql);
		try (Statement statement = connection.createStatement())
		{
			statement.execute(sql);
		}
		catch (SQLException ex)
		{
			// The SQL is logged, then the original exception is rethrown so the caller still sees
			// the failure.
			handleSQLException(Level.WARN, ex, sql);
			throw ex;
		}
	}

	public static void rebuildIndex(Connection connection, String indexName, String tableName, List<TableField> fields) throws SQLException
	{
		try
		{
			dropIndex(connection, indexName);
		}
		catch (SQLException ex)
		{
			// the index may not exist yet
		}

		// Unlike a failed drop, a failure while creating the index propagates to the caller.
		createIndex(connection, indexName, tableName, fields);
	}

	public static void createIndex(Connection connection, String indexName, String tableName, List<TableField> fields) throws SQLException
	{
		// Field names are joined with a bare comma in list order, which becomes the column order
		// of the index.
		String fieldNames = fields.stream().map(TableField::getFieldName).collect(Collectors.joining(","));
		String sql = "CREATE INDEX " + indexName + " ON " + tableName + "(" + fieldNames + ")";
		log.debug("Creating index with sql: " + sql);
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		try (Statement statement = connection.createStatement())
		{
			statement.execute(sql);
		}
		// Reached only when execute succeeds; a failure skips this log line and propagates.
		log.debug("Created index " + indexName + " in " + stopWatch.getResult());
	}

	public static void dropIndex(Connection connection, String indexName) throws SQLException
	{
		String sql = "DROP INDEX " + indexName;
		log.debug("Dropping index with sql: " + sql);
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		try (Statement statement = connection.createStatement())
		{
			statement.execute(sql);
		}
		log.debug("Dropped index " + indexName + " in " + stopWatch.getResult());
	}

	public static void addForeignKey(Connection connection, String tableName, TableField field, String refTableName, TableField refField) throws SQLException
	{
		StringBuilder result = new StringBuilder();
		result.append("ALTER TABLE ");
		result.append(tableName);
		result.append(" ADD CONSTRAINT ");
		// The constraint is named tableName_fieldName. Table orders with field customer_id
		// referencing customers.id gives "ALTER TABLE orders ADD CONSTRAINT orders_customer_id
		// Foreign Key (customer_id) REFERENCES customers (id) ON DELETE CASCADE".
		result.append(tableName);
		result.append("_");
		result.append(field.getFieldName());
		result.append(" Foreign Key (");
		result.append(field.getFieldName());
		result.append(") REFERENCES ");
		result.append(refTableName);
		result.append(" (");
		result.append(refField.getFieldName());
		result.append(") ON DELETE CASCADE");

		String sql = result.toString();
		log.debug("Adding Foreign key with sql: " + sql);
		try (Statement statement = connection.createStatement())
		{
			statement.execute(sql);
		}
	}

	public static void createColumn(Connection connection, String tableName, TableField field) throws SQLException
	{
		createColumns(connection, tableName, Arrays.asList(field));
	}

	public static void createColumns(Connection connection, String tableName, List<TableField> fields) throws SQLException
	{
		try (Statement statement = connection.createStatement())
		{
			// Each field gets its own ALTER statement, executed at once in list order, so a
			// failure stops at that field and later ones are not attempted.
			for (TableField field : fields)
			{
				StringBuilder result = new StringBuilder();
				result.append("ALTER TABLE ");
				result.append(tableName);
				result.append(" ADD COLUMN ");
				result.append(field.getFieldName() + " " + field.getFieldType());

				String sql = result.toString();
				log.debug("Creating columns with sql: " + sql);
				statement.execute(sql);
			}
		}
	}

	public static void changeColumnTypeToString(Connection connection, String tableName, String columnName) throws SQLException
	{
		// Move to a new temp column,
		// copy
		// drop old
		// rename

		final String newVarcharName = columnName + "_new";
		final String oldColumnName = columnName;

		try (Statement statement = connection.createStatement())
		{

			StringBuilder addStatementBuilder = new StringBuilder();
			addStatementBuilder.append("ALTER TABLE ");
			addStatementBuilder.append(tableName);
			addStatementBuilder.append(" ADD COLUMN ");
			addStatementBuilder.append(newVarcharName);
			addStatementBuilder.append(" ");

			// NOT NULL needs a default so that rows already in the table receive a value when the
			// column is added.
			addStatementBuilder.append("VARCHAR(10000) DEFAULT '' NOT NULL");
			addStatementBuilder.append(" ");

			String addSQL = addStatementBuilder.toString();
			log.debug("Changing to string column with sql:\n" + addSQL);
			statement.addBatch(addSQL);

			StringBuilder updateStatementBuilder = new StringBuilder();
			updateStatementBuilder.append("UPDATE ");
			updateStatementBuilder.append(tableName);
			updateStatementBuilder.append(" SET ");
			updateStatementBuilder.append(newVarcharName);
			updateStatementBuilder.append("=");
			// CHAR converts the old value to text and TRIM strips surrounding spaces; COALESCE
			// maps a null old value to an empty string, keeping the NOT NULL rule.
			updateStatementBuilder.append(" COALESCE(TRIM(CHAR(" + oldColumnName + ")), '')");
			updateStatementBuilder.append(" ");
			String updateSQL = updateStatementBuilder.toString();
			log.debug("\n" + updateSQL);
			statement.addBatch(updateSQL);

			StringBuilder dropStatementBuilder = new StringBuilder();
			dropStatementBuilder.append("ALTER TABLE ");
			dropStatementBuilder.append(tableName);
			dropStatementBuilder.append(" DROP COLUMN ");
			dropStatementBuilder.append(oldColumnName);
			dropStatementBuilder.append(" ");
			String dropSQL = dropStatementBuilder.toString();
			log.debug("\n" + dropSQL);
			statement.addBatch(dropSQL);

			StringBuilder renameStatementBuilder = new StringBuilder();
			renameStatementBuilder.append("RENAME COLUMN ");
			renameStatementBuilder.append(tableName);
			renameStatementBuilder.append(".");
			renameStatementBuilder.append(newVarcharName);
			renameStatementBuilder.append(" TO ");
			renameStatementBuilder.append(oldColumnName);
			renameStatementBuilder.append(" ");
			String renameStatement = renameStatementBuilder.toString();
			log.debug("\n" + renameStatement);
			statement.addBatch(renameStatement);

			// The four statements run as one batch in the order added. The drop must follow the
			// copy, and the rename must follow the drop so that the old name is free.
			statement.executeBatch();

			connection.commit();
		}
	}

	public static void format(StringBuilder buffer, String pattern, Object... values)
	{
		// Values are turned into strings first so that MessageFormat inserts them verbatim; passed
		// as numbers, 1000 could come out as "1,000" under locale grouping.
		String[] strings = Arrays.stream(values).map(Object::toString).toArray(String[]::new);
		buffer.append(MessageFormat.format(pattern, strings));
	}

	public static Timestamp toSQLTimeStamp(LocalDateTime localDateTime)
	{
		return new Timestamp(LocalDateUtils.toTimeStamp(localDateTime));
	}

	public static String escapeString(String input)
	{
		// Doubles each single quote for use inside an SQL literal, so O'Neil becomes O''Neil.
		return input.replace("'", "''");
	}

	public static String safeSql(String url)
	{
		// Spaces become underscores before the strip, so "my site.com/a" becomes "my_site.com/a"
		// and then "my_sitecoma".
		url = url.replace(" ", "_");
		return invalidCharPattern.matcher(url).replaceAll("");
	}

	public static List<String> fieldsNames(List<TableField> fields)
	{
		List<String> fieldNames = new ArrayList<>(fields.size());
		// Keeps the order of fields, which the built SQL relies on for placeholder positions.
		fields.forEach(f -> fieldNames.add(f.getFieldName()));
		return fieldNames;
	}
}
