package uk.co.mivotor.db.utils.bulkimport;

import com.google.common.util.concurrent.Uninterruptibles;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ResultSet implementation that is used by bulk import functionality.
 * <p>
 * Rows are taken from a queue; an empty row marks the end of the data.
 * The column index passed to the getXXX(int) methods is ignored, values are read in order.
 */
public class BulkImporterResultSet extends AbstractDefaultResultSet
{
	/**
	 * Bounded at 500 rows, so the producer cannot get more than 500 rows ahead of Derby.
	 */
	private final BlockingQueue<List<Object>> queue = new LinkedBlockingQueue<>( 500 );
	private List<Object> currentRow;
	private int columnIndex;

	public void put( List<Object> rowData ) throws InterruptedException
	{
		queue.put( rowData );
	}
	
	/**
	 * The wait cannot be interrupted, so the end marker is always queued even when the queue is
	 * full.
	 */
	public void importEnd() 
	{
		// Blocking variant
		Uninterruptibles.putUninterruptibly( queue, Collections.emptyList() );
	}

	@Override
	public boolean next()
	{
		// Each row is read from column 0 again, because the getters advance their own index.
		columnIndex = 0;
		// This waits without interruption until Derby gets a row or the end marker.
		currentRow = Uninterruptibles.takeUninterruptibly( queue );
		if( !currentRow.isEmpty() )
		{
			return true;
		}
		else
		{
			// No more rows
			return false;
		}
	}

	@Override
	public String getString( int columnIndex ) throws SQLException
	{
		// columnIndex is ignored
		return ( String ) currentRow.get( this.columnIndex++ );
	}

	@Override
	public int getInt( int columnIndex ) throws SQLException
	{
		// columnIndex is ignored
		return ( Integer ) currentRow.get( this.columnIndex++ );
	}

	@Override
	public long getLong( int columnIndex ) throws SQLException
	{
		// columnIndex is ignored
		return ( Long ) currentRow.get( this.columnIndex++ );
	}

	@Override
	public boolean getBoolean( int columnIndex ) throws SQLException
	{
		// columnIndex is ignored
		return ( Boolean ) currentRow.get( this.columnIndex++ );
	}

	@Override
	public Timestamp getTimestamp( int columnIndex ) throws SQLException 
	{
		// columnIndex is ignored
		long time = ( Long ) currentRow.get( this.columnIndex++ );
		return new Timestamp( time );
	}

}
