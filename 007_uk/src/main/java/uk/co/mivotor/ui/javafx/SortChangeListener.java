package uk.co.mivotor.ui.javafx;

import uk.co.mivotor.utils.utils.SortType;

/** Interface for notifying when a table sort has changed */
public interface SortChangeListener
{
	/**
	 * Called when a table sort has changed
	 * @param columnKey The name of the column that is used to sort
	 * @param sortType The type of sort
	 */
	void onSortChanged(String columnKey, SortType sortType);
}
