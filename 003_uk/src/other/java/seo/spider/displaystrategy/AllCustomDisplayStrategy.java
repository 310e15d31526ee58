/*
 * Lays out a table with one column for each configured custom search, after the address, content
 * type and status columns. The number of search columns follows the custom search configuration
 * held by the session for the chosen storage type, so a rebuild for another storage type can
 * change them. A display manager built from the given name and the context is passed to the
 * superclass with the columns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AllCustomSearchDisplayManager;
import seo.spider.columndata.ContentTypeColumn;
import seo.spider.columndata.CustomSearchColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * To display all custom searches in columns.
 */
public final class AllCustomDisplayStrategy extends DisplayStrategy
{
	public AllCustomDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent,
									DiffType crawlStorage, String name)
	{
		// The manager goes in through List.of, which gives an unmodifiable list.
		super(stateProvider, createColumns(stateProvider, crawlStorage), "AllCustomDisplayStrategy",
				List.of(new AllCustomSearchDisplayManager(name, stateProvider)), SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Rebuilds from the inherited context so that the search columns match the configuration
		// of the requested storage type.
		return createColumns(stateProvider, crawlStorageType);
	}

	private static List<AbstractColumnData> createColumns(CrawlContext stateProvider,
														  DiffType crawlStorage)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new ContentTypeColumn());
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		addCustomSearchColumns(columns, stateProvider, crawlStorage);
		return columns;
	}

	/**
	 * Package-private so other layouts in this package can reuse it. Column numbers are one-based:
	 * the search at i = 0 becomes column 1.
	 */
	static void addCustomSearchColumns(List<AbstractColumnData> columns, CrawlContext stateProvider,
									   DiffType crawlStorage)
	{
		SpiderCustomSearchConfig config = stateProvider.getSession(crawlStorage).getDuplicateConfig()
				.getCustomSearchConfig();
		for (int i = 0; i < config.size(); i++)
		{
			CustomSearchInfo info = config.get(i);
			// A search counts as extractable only when it has a query and passes validation. A
			// search that fails still gets a column, flagged false, so the loop adds exactly
			// config.size() columns.
			boolean canExtract = info.hasQuery() && info.validate().isValid();
			columns.add(new CustomSearchColumn(i + 1, config, canExtract));
		}
	}
}
