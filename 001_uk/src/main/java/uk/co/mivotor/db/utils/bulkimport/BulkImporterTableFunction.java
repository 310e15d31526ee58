/*
 * Exposes in-memory rows to Derby SQL through a table function. createImportTableFunction
 * registers a function whose RETURNS TABLE columns come from the target columns and whose external
 * name is bulkImport. When SQL calls the function, Derby invokes bulkImport with the string
 * argument, which is used as the key into AbstractBulkImporter.activeImporters. The function must
 * be created, and the importer registered under that key, before the query that calls it runs.
 * deleteImportTableFunction drops it again.
 */
package uk.co.mivotor.db.utils.bulkimport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.TableField;

public final class BulkImporterTableFunction
{
  private static final Logger LOGGER = LogManager.getLogger(BulkImporterTableFunction.class);

  private BulkImporterTableFunction()
  {
  }

  public static void createImportTableFunction(Connection sqlConnection, List<TableField> columns,
      String functionName)
  {
    LOGGER.debug("Creating an import table function using functionName: " + functionName);
    // Declared outside the try so the catch can log whatever SQL text was built before the
    // failure.
    String sql = "";
    try (Statement createFunctionStatement = sqlConnection.createStatement())
    {
      sql = "CREATE FUNCTION " + functionName + "( table_name varchar( 255 ) ) RETURNS TABLE "
          + buildTableSQL(columns) + " LANGUAGE JAVA PARAMETER STYLE DERBY_JDBC_RESULT_SET" +
          " NO SQL EXTERNAL NAME '" + BulkImporterTableFunction.class.getCanonicalName() +
          ".bulkImport'";
      createFunctionStatement.execute(sql);
    }
    catch (SQLException e)
    {
      // Failures are logged at FATAL and swallowed, so callers get no exception and must not
      // assume the function exists.
      uk.co.mivotor.db.utils.DbTableUtils.logSqlError(Level.FATAL, e, sql);
    }
  }

  public static void deleteImportTableFunction(Connection sqlConnection, String functionName)
  {
    LOGGER.debug("Deleting import table function: " + functionName);
    try (Statement deleteFunctionStatement = sqlConnection.createStatement())
    {
      deleteFunctionStatement.execute("DROP FUNCTION " + functionName);
    }
    catch (SQLException e)
    {
      // Any SQLException is treated as the function being absent and only traced, which lets this
      // run before a create.
      LOGGER.trace("Function doesn't exist ", e);
    }
  }

  public static ResultSet bulkImport(String functionName)
  {
    LOGGER.debug("bulk importing using functionName: " + functionName);
    return AbstractBulkImporter.activeImporters.get(functionName);
  }

  private static String buildTableSQL(List<TableField> columns)
  {
    List<String> columnTypeStrings = new ArrayList<>(columns.size());
    for (TableField column : columns)
    {
      String columnType = column.getType();
      // Strips constraints and defaults so only the bare type remains for the column list; e.g.
      // "VARCHAR(255) NOT NULL DEFAULT 'x'" becomes "VARCHAR(255)", and "INTEGER DEFAULT 0"
      // becomes "INTEGER".
      String columnAttributes = columnType.replaceAll(" NOT .*", "");
      columnType = columnAttributes.replaceAll(" DEFAULT .*", "");
      String columnString = column.getName() + " " + columnType;
      columnTypeStrings.add(columnString);
    }
    // E.g. columns id INTEGER and url VARCHAR(255) give "(id INTEGER, url VARCHAR(255))".
    return "(" + StringUtils.join(columnTypeStrings, ", ") + ")";
  }
}
