package uk.co.mivotor.ui.crawloverview.cells;

import seo.spider.ui.MainTabsPanel;

/**
 * This defines how filtering should be added and removed from views
 */
interface IssuesView
{
	/**
	 * Restricts the given tabs to the issue shown by the view.
	 */
	void applyFilter(final MainTabsPanel tabs);
	
	void clearFilter();
	
	void refresh();
}
