/*
 * Walks a RawUrlList by row, checking the list's current size on each step.
 */
package uk.co.mivotor.seospider.urllist;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

final class RawUrlListIterator implements Iterator {
	
	private RawUrlList list;
	private int index;
	
	RawUrlListIterator(RawUrlList list) {
		Objects.requireNonNull(list);
		this.list = list;
		this.index = 0;
	}

	@Override
	public final boolean hasNext() {
		return index < list.size();
	}

	@Override
	public final void remove() {
		// Steps back to the row next last returned; removal shifts later rows down, so the
		// following call reads the row that moved up.
		index--;
		list.takeByAddress(list.getUrl(index).getUrl());
	}
	
	@Override
	public final Object next() {
		if (hasNext()) {
			return list.getUrl(index++);
		}
		
		throw new NoSuchElementException("No element at index: " + index + ", size: " + list.size());
	}
}
