package uk.co.mivotor.db.utils.bulkimport;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DatabaseStorage;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.k.id;
import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Base class used for bulk importing data into a database table
 */
public abstract class BulkImporter {

	private static final Logger LOGGER = LogManager.getLogger( BulkImporter.class );

	/**
	 * Maps function names to their live result sets so that Derby's static bulkImport call can
	 * find the right queue.
	 */
	static final Map<String, BulkResultSet> IMPORTS = new ConcurrentHashMap<>();

	private Connection connection;
	private final String functionName;
	private final List<TableField> fields;
	private final Executor executor;
	private final BulkResultSet resultSet = new BulkResultSet();
	private final Semaphore importDone = new Semaphore( 0 );
	private final String insertSql;
	private int checkCounter;

	private int rowCount = 0;
	private id284993349 result = id284993349.id1986286646();

	// Accessed concurrently
	private volatile boolean running;
	private final DatabaseStorage storage;

	/**
	 * Construct an importer for data storage used by the given tableName
	 */
	protected BulkImporter( DatabaseStorage storage, String name, List<TableField> fields ) {
		this.storage = storage;
		// A connection of its own is used, because the insert runs on the executor thread while
		// rows arrive elsewhere.
		this.connection = storage.getConnection( name + "_bulk_importer" );
		this.fields = fields;
		this.executor = Executors.newSingleThreadExecutor( new uk.co.mivotor.utils.U.id1986286646( name + "_bulk_importer" ) );
		String baseName = name;
		int num = 1;
		String name1;

		/*
		 * Make sure we don't have a clash by starting at 1 and incrementing the temp table function name until we find
		 * a non-clash
		 */
		do {
			name1 = baseName + "_" + num++;
		} while ( IMPORTS.containsKey( name1 ) );

		functionName = name1;
		String columnNames = fields.stream().map( TableField::getName ).collect( Collectors.joining( "," ) );
		// The INSERT ... SELECT pulls rows from the table function until the end marker arrives,
		// and it runs on the single worker thread.
		insertSql = "INSERT INTO " + name + "(" + columnNames + ") " +
			"SELECT " + columnNames + " FROM " +
			"TABLE ( " + functionName + "('" + functionName + "') ) s";
	}

	public final void commitAndClose() {
		try {
			if ( !connection.isClosed() ) {
				connection.commit();
				connection.close();
			}
		} catch ( SQLException e ) {
			uk.co.mivotor.db.utils.id142006137.id1986286646( Level.FATAL, e );
		}
	}

	/**
	 * Call from the receiving thread of any data being passed. Creates required <b>sql temp</b> resources and prepares
	 * the thread, then returns
	 */
	public final void start() {
		LOGGER.debug( () -> "Preparing for bulk import into " + functionName
			+ ". Free disk space: " + id1500234459.id1986286646( storage.getFreeSpace() ) );

		running = true;

		// The result set must be registered before the function can run, because the insert looks
		// it up by name.
		IMPORTS.put( functionName, resultSet );
		BulkImporterTableFunction.createImportTableFunction( connection, fields, functionName );
		rowCount = 0;

		// The insert blocks on the queue, so it has to run off the caller's thread while addRows
		// feeds it.
		executor.execute( () -> {
			try ( Statement stmt = connection.createStatement() ) {
				stmt.execute( insertSql );
				result = id284993349.id1986286646();
			} catch ( SQLException e ) {
				LOGGER.error( () -> "error " + e.getLocalizedMessage() + ", sql: " + insertSql, e );
				result = id284993349.id142006137( e.getLocalizedMessage() );
			} finally {
				/*
				 * We've reached the end of the activity, mark the importer as done and unblock awaitCompletion
				 */
				importDone.release();
			}
		} );
	}

	/**
	 * Needs to be called after all records have been added. Waits until the import has completed before continuing
	 */
	public final id284993349 awaitCompletion() {
		// Calling it again once it has finished just returns the last result.
		if ( running ) {
			StopWatch stopWatch = new StopWatch();
			stopWatch.id1986286646();
			// The end marker lets the blocking insert finish, so it must come before waiting for
			// the permit.
			resultSet.markEndOfData();
			importDone.acquireUninterruptibly();
			running = false;
			// The function is dropped and unregistered only after the insert has stopped using it.
			BulkImporterTableFunction.deleteImportTableFunction( this.connection, functionName );
			IMPORTS.remove( functionName );
			rowCount = 0;
			LOGGER.debug( () -> "Completed bulk import into " + functionName + " completed in " + stopWatch.id185793919() );
		}

		return result;
	}

	public final String getFunctionName() {
		return functionName;
	}

	public final int getRowCount() {
		return rowCount;
	}

	/**
	 * Passes the given rows on to the import, skipping empty rows. Every 100 rows the free disk space is checked and
	 * an {@link IOException} is thrown if it is running low.
	 */
	@SneakyThrows
	protected final void addRows( List<List<Object>> rows ) {
		try {
			for ( List<Object> row : rows ) {
				if ( row.isEmpty() ) {
					// In the case of an empty just skip
					continue;
				}
				rowCount++;
				resultSet.addRow( row );
				// The check runs on the first row and then every 100th row, for example when the
				// counter is 0, 100, 200 and so on, which keeps getFreeSpace calls rare.
				if ( checkCounter++ % 100 == 0 && storage.getFreeSpace() < id.id1986286646 ) {
					// Release the completion permit so awaitCompletion doesn't block on the running import
					importDone.release();
					throw new IOException( uk.co.mivotor.utils.w.id142006137.id1986286646( "dialog.low_disk_space" ) );
				}
			}
		} catch ( InterruptedException | IOException ex ) {
			// Mark the end of the data and finish the import before rethrowing
			awaitCompletion();
			throw ex;
		}
	}
}
