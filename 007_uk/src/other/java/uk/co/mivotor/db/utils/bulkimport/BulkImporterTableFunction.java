/*
 * Creates and drops the database table function that feeds a bulk import, and hands that function
 * its rows. The CREATE FUNCTION statement names bulkImport in this class as its external Java
 * method. When the insert statement reads the function, the database calls bulkImport with the
 * function name, and bulkImport returns the result set registered under that name in
 * BulkImporter.RESULT_SETS. The RETURNS TABLE column types drop any NOT or DEFAULT clause.
 */
package uk.co.mivotor.db.utils.bulkimport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.id606827368;

public final class BulkImporterTableFunction {

    private static final Logger LOGGER = LogManager.getLogger(BulkImporterTableFunction.class);

    /**
     * Each pattern matches from its keyword to the end of the text. For "INTEGER NOT NULL DEFAULT
     * 0" the first pattern alone leaves "INTEGER". The second pattern covers types with a DEFAULT
     * but no NOT.
     */
    private static final Pattern NOT_PATTERN = Pattern.compile(" NOT .*");
    private static final Pattern DEFAULT_PATTERN = Pattern.compile(" DEFAULT .*");

    private BulkImporterTableFunction() {

    }

    /**
     * Create the table function.
     * @param conn The connection with which to create the function
     * @param columns the list of columns to turn into a sql statement for the TABLE RETURN type
     * @param functionName The name of the function
     */
    static void createImportTableFunction(final Connection conn,
                                          final List<id606827368> columns,
                                          final String functionName) {

        LOGGER.debug("Creating an import table function using functionName: {}", functionName);

        // Declared outside the try so the error handler receives the statement text; if
        // createStatement fails, it still holds its initial value.
        String sql = "";
        try (final Statement statement = conn.createStatement()) {
            // The external name is built from this class's canonical name, so moving or renaming
            // the class or bulkImport changes what functions created later resolve to.
            sql = "CREATE FUNCTION " +
                    functionName +
                    "( table_name varchar( 255 ) )" +
                    " RETURNS TABLE " +
                    buildTableSQL(columns) +
                    " LANGUAGE JAVA" +
                    " PARAMETER STYLE DERBY_JDBC_RESULT_SET" +
                    " NO SQL" +
                    " EXTERNAL NAME '" +
                    BulkImporterTableFunction.class.getCanonicalName() +
                    ".bulkImport'";
            statement.execute(sql);
        } catch (final SQLException e) {
            uk.co.mivotor.db.utils.id.id1162298492(Level.FATAL, e, sql);
        }
    }

    public static void deleteImportTableFunction(final Connection conn, final String functionName) {

        LOGGER.debug("Deleting import table function: {}", functionName);

        try (final Statement statement = conn.createStatement()) {
            statement.execute("DROP FUNCTION " +
                    functionName);
        } catch (final SQLException e) {
            // A failed drop is only logged at trace level and never propagates to the caller.
            LOGGER.trace("Function doesn't exist ", e);
        }
    }

    /**
     * Creates the import table function response
     *
     * @param functionName name of function to return
     * @return Result set containing functionName
     */
    @SuppressWarnings("unused")
    public static ResultSet bulkImport(final String functionName) {

        LOGGER.debug("bulk importing using functionName: {}", functionName);

        // Map.get yields null when no result set is registered under the name.
        return BulkImporter.RESULT_SETS.get(functionName);
    }

    private static String buildTableSQL(final List<id606827368> columns) {
        final List<String> columnList = new ArrayList<>(columns.size());
        for (final id606827368 column : columns) {
            final String type = column.id();
            final String noNot = NOT_PATTERN.matcher(type).replaceAll("");
            final String noDefault = DEFAULT_PATTERN.matcher(noNot).replaceAll("");
            // Each entry is the column name, a space, and the trimmed type, so the joined result
            // reads like "(name TYPE, name TYPE)".
            columnList.add(column.id1162298492() + " " + noDefault);
        }

        return "(" + StringUtils.join(columnList, ", ") + ")";
    }
}
