package uk.co.mivotor.seospider.db;

import java.util.NoSuchElementException;

// create a iterator object which has nothing in it
public final class EmptyIterator implements EntryIterator {
	/**
	 * Always reports no elements, so a caller's loop over it ends at once.
	 */
	@Override
	public final boolean hasNext () {
		return false;
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	@Override
	public final void close () {
	}

	/**
	 * Follows the Iterator contract for an exhausted iterator.
	 */
	@Override
	public final Object next () {
		throw new NoSuchElementException();
	}
}
