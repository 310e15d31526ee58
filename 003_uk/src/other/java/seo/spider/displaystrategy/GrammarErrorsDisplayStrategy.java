/*
 * Builds a fixed layout for grammar error results: address, the grammar error column, language and
 * indexability. The caller supplies the default sort, and the storage type never changes the
 * columns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.GrammarErrorColumns;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LanguageColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class GrammarErrorsDisplayStrategy extends DisplayStrategy
{
	public GrammarErrorsDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent,
										SortData defaultSortData)
	{
		super(stateProvider, createColumns(), "GrammarErrorsDisplayStrategy", defaultSortData, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Ignores the storage type and returns a new list each time.
		return createColumns();
	}

	/**
	 * Only the grammar column is added here. The spelling column that AllContentDisplayStrategy
	 * also takes from GrammarErrorColumns is not used.
	 */
	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(GrammarErrorColumns.grammarErrorColumn());
		columns.add(new LanguageColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
