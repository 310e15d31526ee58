package seo.spider.ui;

import java.util.List;

/**
 * Simple holder for a List of objects
 */
final class ListHolder
{
	/**
	 * Any element type is accepted; the list is stored as passed, without a copy made here.
	 */
	final List<?> items;

	public ListHolder(final List<?> items)
	{
		this.items = items;
	}
}
