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

import uk.co.mivotor.db.utils.DBHelpers;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * This class represents a Derby user-defined table function. It returns a stored procedure like result set based on the input String.
 */

@DontObfuscate
public class BulkImporterTableFunction
{
	private static final Logger LOGGER = LogManager.getLogger( BulkImporterTableFunction.class );

	/**
	 * Private constructor so this class can't be instantiated
	 */
	private BulkImporterTableFunction()
	{}

	/************************************************************************************************************************
	 * DB table function related routines.
	 */

	/**
	 * Creates a user-defined function that pulls from the bulk import queue. @param connection A non-shutdown connection
	 * 
	 * @param tableFields the table schema
	 */
	public static void createImportTableFunction( final Connection connection, final List<TableField> tableFields, final String functionName )
	{
		LOGGER.debug( "Creating an import table function using functionName: " + functionName );
		String statement = "";

		try( Statement stmt = connection.createStatement() )
		{
			// Derby calls bulkImport with the table_name argument, which must match the
			// activeImporters key.
			statement = "CREATE FUNCTION " + functionName + "( table_name varchar( 255 ) )" + " RETURNS TABLE " + buildTableSQL( tableFields )
					+ " LANGUAGE JAVA PARAMETER STYLE DERBY_JDBC_RESULT_SET" + " NO SQL" + " EXTERNAL NAME '" + BulkImporterTableFunction.class.getCanonicalName()
					+ ".bulkImport'";

			stmt.execute( statement );
		}
		catch( final SQLException e )
		{
			DBHelpers.handleSQLException( Level.FATAL, e, statement );
		}
	}

	/**
	 * Cleans up a user-defined function that pulls from the bulk import queue. @param connection A non-shutdown connection
	 */
	public static void deleteImportTableFunction( final Connection connection, final String functionName )
	{
		LOGGER.debug( "Deleting import table function: " + functionName );
		try( Statement stmt = connection.createStatement() )
		{
			stmt.execute( "DROP FUNCTION " + functionName );
		}
		catch( final SQLException e )
		{
			// A failed DROP is only traced, so it is harmless to call this for a function that is
			// already gone.
			LOGGER.trace( "Function doesn't exist ", e );
		}
	}

	public static ResultSet bulkImport( final String functionName )
	{
		LOGGER.debug( "bulk importing using functionName: " + functionName );

		// This returns null if no importer is registered under the name.
		return AbstractBulkImporter.activeImporters.get( functionName );
	}
	
	private static String buildTableSQL( final List<TableField> tableFields )
	{
		final List<String> fields = new ArrayList<>( tableFields.size() );
		for( final TableField field : tableFields )
		{
			// The NOT and DEFAULT clauses are cut off because a RETURNS TABLE column takes only a
			// type; for example, "VARCHAR(10) NOT NULL" becomes "VARCHAR(10)".
			String type = field.getFieldType().replaceAll( " NOT .*", "" ).replaceAll( " DEFAULT .*", "" );
			fields.add( field.getFieldName() + " " + type );
		}

		return "(" + StringUtils.join( fields, ", " ) + ")";
	}

}
