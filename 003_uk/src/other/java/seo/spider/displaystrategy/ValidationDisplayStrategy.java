/*
 * A fixed layout of address, content type, status and indexability, followed by size, transferred,
 * total transferred and CO2 usage columns, then a JS canonical column. The storage type is ignored
 * and no default sort is set.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.Co2UsageColumn;
import seo.spider.columndata.ContentTypeColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.displaystrategy.JsCanonicalColumn;
import seo.spider.columndata.SizeColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TotalTransferredColumn;
import seo.spider.columndata.TransferredColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ValidationDisplayStrategy extends DisplayStrategy
{
	public ValidationDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(), "ValidationDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Ignores the storage type and returns a new list.
		return createColumns();
	}

	/**
	 * The first six columns match SitemapsDisplayStrategy. The columns after them add size and
	 * transfer data.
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
		// Size and the two transfer columns come before CO2 usage, and the JS canonical column
		// closes the row.
		columns.add(new SizeColumn());
		columns.add(new TransferredColumn());
		columns.add(new TotalTransferredColumn());
		columns.add(new Co2UsageColumn());
		columns.add(new JsCanonicalColumn());
		return columns;
	}
}
