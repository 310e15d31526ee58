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

/**
 * Interact with creating and calling database functions for bulk importing data.
 */
public final class BulkImporterTableFunction {

	private static final Logger LOGGER = LogManager.getLogger( BulkImporterTableFunction.class );

	private BulkImporterTableFunction() {
		// Utility class
	}

	/**
	 * Create the table function used for bulk importing.
	 */
	public static void createImportTableFunction( Connection conn, List<TableField> fields, String functionName ) {
		LOGGER.debug( "Creating an import table function using functionName: " + functionName );

		String createFn = "";
		try ( Statement statement = conn.createStatement() ) {
			// Derby calls bulkImport with the table_name argument; the insert passes the
			// function's own name, which is the key for the queued result set.
			createFn = "CREATE FUNCTION "
				+ functionName + "( table_name varchar( 255 ) ) RETURNS TABLE "
				+ buildTableSQL( fields )
				+ " LANGUAGE JAVA PARAMETER STYLE DERBY_JDBC_RESULT_SET NO SQL EXTERNAL NAME '" + BulkImporterTableFunction.class.getCanonicalName() + ".bulkImport'";
			statement.execute( createFn );

		} catch ( SQLException e ) {
			// A failure is logged at FATAL along with the SQL that failed.
			uk.co.mivotor.db.utils.id142006137.id1986286646( Level.FATAL, e, createFn );
		}
	}

	public static void deleteImportTableFunction( Connection conn, String functionName ) {
		LOGGER.debug( "Deleting import table function: " + functionName );
		try ( Statement statement = conn.createStatement() ) {
			statement.execute( "DROP FUNCTION " + functionName );
		} catch ( SQLException e ) {
			// Doesn't exist, which we're ok with
			LOGGER.trace( "Function doesn't exist ", e );
		}
	}

	/**
	 * Get the result set of data for the import with the given function name
	 */
	public static ResultSet bulkImport( String functionName ) {
		LOGGER.debug( "bulk importing using functionName: " + functionName );
		// Returns null if no import under this name is registered.
		return BulkImporter.IMPORTS.get( functionName );
	}

	/**
	 * Builds a table SQL string from the given fields, without constraints or defaults
	 * 
	 * @return table SQL string
	 */
	private static String buildTableSQL( List<TableField> fields ) {
		List<String> ret = new ArrayList<>( fields.size() );

		for ( TableField tableField : fields ) {
			String columnName = tableField.getName();
			String fieldType = tableField.getDataType();
			// Table function columns cannot carry constraints or defaults, so anything from " NOT
			// " or " DEFAULT " onwards is cut off, for example "VARCHAR(10) NOT NULL DEFAULT 'x'"
			// becomes "VARCHAR(10)".
			String fieldNameNoConstraints = fieldType.replaceAll( " NOT .*", "" );
			String fieldNameNoDefault = fieldNameNoConstraints.replaceAll( " DEFAULT .*", "" );
			ret.add( columnName + " " + fieldNameNoDefault );
		}

		return "(" + StringUtils.join( ret, ", " ) + ")";
	}

}
