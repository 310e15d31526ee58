/*
 * Lists URLs with their hash and indexability, sorted by hash in ascending order so that rows with
 * equal hashes sit next to each other. The layout is fixed and ignores the storage type.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HashColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ExactDuplicateDisplayStrategy extends DisplayStrategy
{
	public ExactDuplicateDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		// Sort by hash
		super(stateProvider, createColumns(), "ExactDuplicateDisplayStrategy", SortData.ascending(new HashColumn()), parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Returns a new fixed list whatever the storage type.
		return createColumns();
	}

	/**
	 * The hash is the second column, right after the address, so grouped rows read as an address
	 * next to its matching hash.
	 */
	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new HashColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}

}
