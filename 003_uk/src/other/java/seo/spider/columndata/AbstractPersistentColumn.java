/*
 * Saves and restores per-crawl column state as a Java-serialised file, so columns added during a
 * crawl come back when that crawl is reopened. registerColumns writes through the subclass's
 * writeExtraColumns into the current crawl session's storage directory. addColumnsFromResults
 * reads from the session chosen by a DiffType and hands the stream to readExtraColumns, which may
 * add columns to the visible list. Both sides build the same path from the name, so a subclass's
 * read must consume exactly what its write produced, in the same order. Read and write failures
 * are logged, not thrown.
 */
package seo.spider.columndata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Columns whose visibility and state persists across opening Crawl Files.
 */
public abstract class AbstractPersistentColumn implements ColumnManager
{

	private static final Logger LOGGER = LogManager.getLogger( AbstractPersistentColumn.class );

	private final CrawlContext results;
	private String name;

	protected AbstractPersistentColumn( CrawlContext results,
	                                    String viewName,
	                                    String crawlName,
	                                    String identifier )
	{
		this.results = results;
		// Joins the three parts with underscores, e.g. "A", "B", "C" gives "A_B_C". The result is
		// both the data file name and the label used in log messages.
		this.name = viewName + '_' + crawlName + '_' + identifier;
	}

	/**
	 * Add columns from results.
	 *
	 * @param extraColumnsMap extraColumnsMap
	 * @param columns         columns
	 * @param ts              ts
	 */
	@Override
	public final void addColumnsFromResults( Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns, DiffType ts )
	{
		String path = dataFilePath( results.getSession( ts ).getStoragePath() );

		// A crawl that never saved this file adds no columns here.
		if ( FileUtils2.fileExists( path ) )
		{
			// Try-with-resources closes the stream even when readExtraColumns throws.
			try ( ObjectInputStream in = new ObjectInputStream( new BufferedInputStream( new FileInputStream( path ) ) ) )
			{
				readExtraColumns( in, extraColumnsMap, columns, ts );
			}
			catch ( ClassNotFoundException | IOException e )
			{
				// Any columns the subclass added before the failure stay in place.
				LOGGER.error( () -> "Failed to restore " + name + ": " + e, e );
			}
		}
	}

	protected abstract void readExtraColumns( ObjectInputStream in, Map<String, AbstractColumnData> extraColumnsMap, List<AbstractColumnData> columns, DiffType ts ) throws IOException, ClassNotFoundException;

	protected abstract void writeExtraColumns( ObjectOutputStream out, Map<String, AbstractColumnData> extraColumnsMap ) throws IOException;

	@Override
	public final void registerColumns( final Map<String, AbstractColumnData> extraColumns )
	{
		String path = dataFilePath( results.getCrawlSession().getStoragePath() );

		// Always writes to the current crawl session, and FileOutputStream replaces any earlier
		// file at that path.
		try ( ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( path ) ) ) )
		{
			writeExtraColumns( out, extraColumns );
		}
		catch ( IOException e )
		{
			LOGGER.error( () -> "Failed to persistExtraColumns " + name );
		}
	}

	private String dataFilePath( String storageDirectory )
	{
		// Resolves to storageDirectory/serialised_data/dynamic_columns/name.
		return FileUtils2.buildPath( storageDirectory, "serialised_data", "dynamic_columns", name );
	}
}
