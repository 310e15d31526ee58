package uk.co.mivotor.ui.crawloverview.cells;

import seo.spider.ui.SeoElementPanel;

/**
 * This defines how filtering should be added and removed from views
 */
interface IssuesView
{
	/**
	 * Restricts the given tabs to the issue shown by the view.
	 */
	void applyFilter(final SeoElementPanel tabs);
	
	void clearFilter();
	
	void refresh();
}
