package uk.co.mivotor.db.utils.bulkimport;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.DBStrategy;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

/**
 * Derby specific wrapper utility for bulk imports
 * 
 * 1.) Creates a function that takes a String as an argument and returns a set of lists of objects (like a JDBC driver ResultSet)
 * 
 * 2.) Uses the "INSERT INTO foo (...) SELECT ... FROM TABLE( function ) s" syntax to pull the data 
 * 
 * 3.) This will be run on a background thread so the add*() methods can be run from the populating thread
 */
public abstract class AbstractBulkImporter
{
	private static final Logger logger = LogManager.getLogger( AbstractBulkImporter.class );

	/**
	 * 5 GB; addImportData stops the import when usable temp space falls below this.
	 */
	private static final long minFreeDiskBytes = ( long ) DigitalStorageConversions.convert( 5, DigitalStorageConversions.Unit.GB, DigitalStorageConversions.Unit.BYTES );

	/**
	 * The registered bulk importers. Each entry represents one function call.
	 */
	final static Map<String, BulkImporterResultSet> activeImporters = new ConcurrentHashMap<>();

	/**
	 * Unique names held by constructed importers until tearDown.
	 */
	private final static Set<String> reservedNames = ConcurrentHashMap.newKeySet();
	
	/**
	 * Null if opening failed, since openConnection only reports the SQLException and returns null.
	 */
	private Connection conn;
	private final String tableName;
	private final List<TableField> tableFields;
	private final Executor executor;
	private final BulkImporterResultSet resultSet = new BulkImporterResultSet();
	private final Semaphore doneSignal = new Semaphore( 0 );
	private final String importSql;
	private int checkCounter;
	private String tempDir;
	private int importRowCount = 0;
	private BooleanWithReason importResult = BooleanWithReason.createTrue();
	
	/** Flag that indicates whether bulk importing is going on at the moment. */
	private volatile boolean importing;

	protected AbstractBulkImporter( final String tempDir, final DBStrategy dbStrategy, final String tableName, final List<TableField> tableFields )
	{
		this.conn = openConnection( tempDir, dbStrategy, tableName );
		this.tableFields = tableFields;
		// A single thread, so at most one INSERT for this importer runs at a time.
		executor = Executors.newSingleThreadExecutor( new NamedThreadFactory( tableName + "_bulk_importer" ) );
		// The suffix keeps the Derby function name and the activeImporters key distinct from other
		// live importers.
		this.tableName = uniqueTableName( tableName );
		// The INSERT targets the table name as given, while the table function and its lookup
		// argument use the unique name.
		importSql = "INSERT INTO " + tableName + "(" + tableFields.stream().map( TableField::getName ).collect( Collectors.joining( "," ) ) + ")" +
				" SELECT " + tableFields.stream().map( TableField::getName ).collect( Collectors.joining( "," ) ) + " FROM TABLE ( " + this.tableName + "('" + this.tableName + "') ) s";
		this.tempDir = tempDir;
	}

	/**
	 * Close the import connection
	 */
	public void tearDown()
	{
		try
		{
			conn.commit();
			conn.close();
		}
		catch( final SQLException e )
		{
			DbTableUtils.handleSqlException( Level.FATAL, e );
		}
		finally
		{
			reservedNames.remove( tableName );
		}
	}
	
	/**
	 * Starts a table import. Each imported line represents a table row and must contain the columns that match the argument passed to the constructor
	 */
	public void bulkImportBegin()
	{
		File tempDirFile = new File( tempDir );
		long freeSpace = tempDirFile.getUsableSpace();
		String freeSpaceString = DigitalStorageConversions.getDisplaySize( freeSpace );
		logger.debug( "Preparing for bulk import into " + tableName + ". Free disk space: " + freeSpaceString );
		
		// The result set is registered before the INSERT starts, because Derby calls bulkImport by
		// this name to find the queue.
		importing = true;
		activeImporters.put( tableName, resultSet );
		// Create the function
		BulkImporterTableFunction.createImportTableFunction( conn, tableFields, tableName );
		importRowCount = 0;
		
		// The INSERT runs here, blocking in next() until rows are added or the empty end row
		// arrives.
		executor.execute( () -> {
			try ( Statement s = conn.createStatement() )
			{
				
				// Import the data
				s.execute( importSql );
				// The worker thread writes importResult; bulkImportEnd reads it only after
				// acquiring doneSignal.
				importResult = BooleanWithReason.createTrue();
			}
			catch( SQLException e )
			{
				importResult = BooleanWithReason.createFalse( e.getLocalizedMessage() );
			}
			finally
			{
				// This is released on both success and failure so that bulkImportEnd never waits
				// forever.
				doneSignal.release();
			}
		} );
	}

	/**
	 * Signals the execution that no more data will be imported and waits for import to complete. Removes the DB function when the import is complete.
	 * Does nothing if no import is in progress.
	 * 
	 * @return the result of the last import, with the failure reason if it failed.
	 */
	public BooleanWithReason bulkImportEnd() 
	{
		if( importing )
		{
			StopWatch watch = new StopWatch();
			watch.start();
			// The empty end row makes next() return false, which lets the INSERT finish.
			resultSet.importEnd();

			// Wait for the import to finish
			doneSignal.acquireUninterruptibly();
			importing = false;
			// The function is dropped only after the INSERT has finished with it.
			BulkImporterTableFunction.deleteImportTableFunction( conn, tableName );
			activeImporters.remove( tableName );
			importRowCount = 0;
			logger.debug( "Completed bulk import into " + tableName + " completed in " + watch.snapshot() );
		}
		return importResult;
	}
	
	/**
	 * Returns the unique bulk importer name derived from the name provided to the constructor
	 * 
	 * @return The unique bulk importer name derived from the name provided to the constructor
	 */
	public String getTableName() 
	{
		return tableName;
	}

	/**
	 * @return How many lines we've populated so far
	 */
	public int getImportRowCount()
	{
		// This counts every non-empty row queued since bulkImportBegin, whether or not it has been
		// inserted yet.
		return importRowCount;
	}
	
	/**
	 * Send rows of data into the bulk importer.
	 */
	protected void addImportData( final List<List<Object>> rows ) throws InterruptedException, IOException
	{
		try
		{
			for( final List<Object> row : rows )
			{
				// Empty rows are skipped, since an empty list is the end marker in the queue.
				if( !row.isEmpty() )
				{
					++importRowCount;
					// This blocks when 500 rows are already queued and waiting for the INSERT to
					// read them.
					resultSet.put( row );
					
					// Every 100 rows, check for low available disk space
					if( checkCounter++ % 100 == 0 )
					{
						File tempDirFile = new File( tempDir );
						if( tempDirFile.getUsableSpace() < minFreeDiskBytes )
						{
							// The bulkImportEnd call in the catch block ends the import and waits
							// for the INSERT to finish.
							throw new IOException( "Out of disk space" );
						}
					}
				}
			}	
		}
		catch( final InterruptedException | IOException e )
		{
			// The import is closed before the exception is rethrown, so the function and its
			// registration are cleaned up.
			bulkImportEnd();
			throw e;
		}
		
	}
	
	private static Connection openConnection( final String tempDir, final DBStrategy dbStrategy, final String tableName )
	{
		Connection conn = null;
		try
		{
			conn = dbStrategy.createConnection( tempDir, tableName + "_bulk_importer", c -> {} );
		}
		catch( final SQLException e )
		{
			DbTableUtils.handleSqlException( Level.FATAL, e );
		}
		return conn;
	}
	
	/**
	 * For example, if "t_1" is active, "t" becomes "t_2".
	 */
	private static String uniqueTableName( String tableName ) 
	{
		String newName;
		int i = 1;
		do 
		{
			newName = tableName + "_" + i;
			i++;
		}
		while( !reservedNames.add( newName ) );
		return  newName;
	}
}
