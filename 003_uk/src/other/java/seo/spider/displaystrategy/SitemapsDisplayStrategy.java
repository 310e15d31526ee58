/*
 * A fixed layout of address, content type, status code and status, then the two indexability
 * columns. The storage type is ignored and no default sort is given.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ContentTypeColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class SitemapsDisplayStrategy extends DisplayStrategy
{
	public SitemapsDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(), "SitemapsDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Returns a new list on each call, whatever the storage type.
		return createColumns();
	}

	/**
	 * These six columns match the first six columns of ValidationDisplayStrategy in the same
	 * order.
	 */
	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new ContentTypeColumn());
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
