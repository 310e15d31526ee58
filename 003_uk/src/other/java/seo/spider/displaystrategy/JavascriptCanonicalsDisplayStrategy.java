/*
 * A fixed layout that sets the page canonical beside its JavaScript canonical, followed by
 * indexability and status. Storage type and configuration have no effect on it.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptCanonicalsDisplayStrategy extends DisplayStrategy
{
	public JavascriptCanonicalsDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(), "JavascriptCanonicalsDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Ignores the storage type and returns a new list.
		return createColumns();
	}

	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		// The canonical and JS canonical columns are next to each other, so a difference between
		// them is visible in one row.
		columns.add(new CanonicalColumn());
		columns.add(new JsCanonicalColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		// The status columns come last here, while several sibling layouts put them right after
		// the address.
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		return columns;
	}
}
