/*
 * Walks a RawUrlList by position, reading its size afresh on each hasNext, so rows appended during
 * iteration are still reached.
 */
package uk.co.mivotor.seospider.items;

import java.util.Iterator;
import java.util.NoSuchElementException;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Iterator over the rows of a {@link RawUrlList}.
 */
final class UrlListIterator implements Iterator {

	private RawUrlList urlList;
	private int index;


	UrlListIterator(final RawUrlList list) {
		urlList = list;
		index = 0;
	}


	@Override
	public final boolean hasNext() {
		if (index < urlList.size()) {
			return true;
		}
		return false;
	}

	@Override
	public final void remove() {
		// Steps back to the row that next() last returned and removes it by URL, so the following
		// next() reads the position that row held.
		index--;

		AbstractCacheableData row = urlList.get(index);
		urlList.removeByKey(row.getUrl());
	}

	@Override
	public final Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException("No element at index: " + index + ", size: " + urlList.size());
		}
		return urlList.get(index++);
	}


}
