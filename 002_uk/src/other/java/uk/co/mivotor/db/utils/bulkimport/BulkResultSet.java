/*
 * Carries rows from a producer thread to the Derby table function, which reads them as a
 * ResultSet. addRow blocks once 500 rows are waiting, markEndOfData enqueues an empty list, and
 * next returns false when it takes that marker. The typed getters ignore their index and return
 * the current row's values in order.
 */
package uk.co.mivotor.db.utils.bulkimport;

import com.google.common.util.concurrent.Uninterruptibles;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An implementation of {@link java.sql.ResultSet} which pulls data off a queue of {@link List}s.
 */
public final class BulkResultSet extends id142006137 {

	/**
	 * The bound of 500 makes producers wait until the consumer catches up.
	 */
	private final BlockingQueue<List<Object>> queue = new LinkedBlockingQueue<>( 500 );
	private List<Object> currentRow;
	private int position;

	public final void addRow( List<Object> row ) throws InterruptedException {
		queue.put( row );
	}

	public final void markEndOfData() {
		Uninterruptibles.putUninterruptibly( queue, Collections.emptyList() );
	}

	/**
	 * Gets the next row from the queue, blocking until data becomes available
	 */
	@Override
	public final boolean next() {
		position = 0;
		currentRow = Uninterruptibles.takeUninterruptibly( queue );
		// An empty row is the end marker, which is why the bulk importer skips empty rows before
		// adding them.
		return !currentRow.isEmpty();
	}

	@Override
	public final String getString( int position ) {
		// The index is ignored: with the row ["a", 5], getString then getInt return "a" and 5, so
		// each column must be read once, in order.
		return (String) currentRow.get( this.position++ );
	}

	@Override
	public final int getInt( int position ) {
		// The cast unboxes an Integer, so a Long stored here throws ClassCastException.
		return (int) currentRow.get( this.position++ );
	}

	@Override
	public final long getLong( int position ) {
		return (long) currentRow.get( this.position++ );
	}

	@Override
	public final double getDouble( int position ) {
		return (double) currentRow.get( this.position++ );
	}

	@Override
	public final boolean getBoolean( int position ) {
		return (boolean) currentRow.get( this.position++ );
	}

	@Override
	public final Timestamp getTimestamp( int position ) {
		// The stored value must be a Long holding epoch milliseconds.
		return new Timestamp( (long) currentRow.get( this.position++ ) );
	}
}
