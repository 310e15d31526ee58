/*
 * Shows one custom extraction entry: address and status columns, then that entry's extraction
 * column when custom extraction is enabled in the session configuration. The caller passes a
 * one-based listIndex. The columns use its zero-based form, while the display manager receives the
 * one-based value.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CustomExtractionColumn;
import seo.spider.columndata.SingleCustomExtractionDisplayManager;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * For a single custom extraction entry.
 */
public final class SingleCustomExtractionDisplayStrategy extends DisplayStrategy
{
	/**
	 * Zero-based copy of listIndex, kept so that rebuilds target the same entry.
	 */
	private final int index;

	public SingleCustomExtractionDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent,
												 DiffType storage, String name, int listIndex)
	{
		// A listIndex of 3 becomes 2 for the columns, while the manager built below still receives
		// 3.
		super(stateProvider, createColumns(stateProvider, listIndex - 1, storage),
				"SingleCustomExtractionDisplayStrategy",
				List.of(new SingleCustomExtractionDisplayManager(name, parent.name(), stateProvider, listIndex)),
				SortData.NONE, parent);
		this.index = listIndex - 1;
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Rebuilds for the requested storage type, reading that session's extraction config again.
		return createColumns(stateProvider, index, crawlStorageType);
	}

	private static List<AbstractColumnData> createColumns(CrawlContext stateProvider, int listIndex,
														  DiffType crawlStorage)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		SpiderCustomExtractionConfig config = stateProvider.getSession(crawlStorage).getDuplicateConfig()
				.getCustomExtractionConfig();
		// When extraction is disabled only three columns are returned, so the table has no
		// extraction column.
		if (config.isEnabled())
		{
			// listIndex selects the entry, and the second argument is fixed at 0.
			columns.add(new CustomExtractionColumn(listIndex, 0, stateProvider, crawlStorage, true));
		}
		return columns;
	}
}
