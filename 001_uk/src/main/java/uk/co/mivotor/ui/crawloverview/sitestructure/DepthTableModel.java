/*
 * Builds the crawl-depth comparison table for one tab, pairing the successful-URL count at each
 * depth in the current crawl with the same count from the previous crawl. The constructor fills
 * the rows once through buildRows, which sizes the table by the deeper of the two crawls. The
 * ChartItemSource methods then read rows by index and columns by their position in columnNames.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;
import seo.spider.results.DiffType;
import seo.spider.ui.ChartItemSource;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SpiderStats;

public final class DepthTableModel implements ChartItemSource
{
	private static final List<String> columnNames = List.of(
		Messages.translate("overviewpanel.site_structure.column.crawl_depth"),
		Messages.translate("crawldiff.tablecolumn.current_urls"),
		Messages.translate("crawldiff.tablecolumn.previous_urls"),
		Messages.translate("crawldiff.tablecolumn.change"),
		Messages.translate("crawldiff.tablecolumn.change_percent")
	);

	private final List<DepthRow2> rows = new ArrayList<>();

	public DepthTableModel(final CrawlSessionResults results, final int tabId)
	{
		// Without a current session no rows are built, so getSize returns 0.
		if (results.getSession(DiffType.DIFF_CURRENT)!=null)
		{
			rows.addAll(buildRows(tabId, results));
		}
	}

	@Override public int getSize()
	{
		return rows.size();
	}

	@Override public int getCount()
	{
		return columnNames.size();
	}

	/**
	 * Returns a column heading; the index is a column position, not a row.
	 */
	@Override public String getLabel(final int r)
	{
		return columnNames.get(r);
	}

	@Override public Object getValue(final int r, final int c)
	{
		final DepthRow2 row = rows.get(r);
		switch (c)
		{
			case 0: return row.getLabel();
			case 1: return row.getCurrentCount();
			case 2: return row.getPreviousCount();
			case 3: return row.getChange();
			case 4: return row.getChangePercent();
		}

		// Any column outside 0 to 4 has no value.
		return null;
	}

	@Nonnull
	static List<DepthRow2> buildRows(final int tabId, final CrawlSessionResults session)
	{
		final List<DepthRow2> rows = new ArrayList<>();

		final SpiderStats currentStats = fetchStats(session, DiffType.DIFF_CURRENT);
		final SpiderStats previousStats = fetchStats(session, DiffType.DIFF_PREVIOUS);

		final int currentMaxDepth = findMaxDepth(tabId, currentStats);
		final int previousMaxDepth = findMaxDepth(tabId, previousStats);

		// Example: current SUCCESS counts [1, 5, 3, 0] and previous [1, 4] give maxima 3 and 2, so
		// the rows for depths 0 to 2 are (1, 1), (5, 4) and (3, 0).
		final int maxDepth = Math.max(currentMaxDepth, previousMaxDepth);
		for (int i = 0; i < maxDepth; i++) {
			int current = 0;
			// A crawl that did not reach this depth contributes 0 instead of indexing past the end
			// of its list.
			if (i < currentMaxDepth) {
				current = currentStats.getDepthStats(tabId).getCounts(DepthStats.Category.SUCCESS).get(i);
			}

			int previous = 0;
			if (i < previousMaxDepth) {
				previous = previousStats.getDepthStats(tabId).getCounts(DepthStats.Category.SUCCESS).get(i);
			}

			rows.add(new DepthRow2(i, current, previous));
		}

		return rows;
	}

	private static int findMaxDepth(int tabId, SpiderStats current)
	{
		// One past the highest depth above 0 that has at least one successful URL, else 0.
		int currentDepth = 0;
		final List<Integer> counts = current.getDepthStats(tabId).getCounts(DepthStats.Category.SUCCESS);
		for (int i = counts.size() - 1; i > 0; i--)
		{
			if (counts.get(i) > 0)
			{
				currentDepth = i + 1;
				break;
			}
		}
		return currentDepth;
	}

	private static SpiderStats fetchStats(final CrawlSessionResults session, final DiffType diffType)
	{
		return session.getSession(diffType).getStats();
	}
}
