/*
 * A fixed layout that sets the meta description found in the HTML beside the one found through
 * JavaScript, with indexability and status after them. The storage type is ignored and no default
 * sort is set.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HtmlMetaDescriptionColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.JsMetaDescriptionColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptMetaDescriptionDisplayStrategy extends DisplayStrategy
{
	public JavascriptMetaDescriptionDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(), "JavascriptMetaDescriptionDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Returns a new fixed list whatever the storage type.
		return createColumns();
	}

	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		// The HTML and JS meta description columns are next to each other for a side-by-side
		// comparison.
		columns.add(new HtmlMetaDescriptionColumn());
		columns.add(new JsMetaDescriptionColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		// The same trailing status pair and order as in JavascriptCanonicalsDisplayStrategy.
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		return columns;
	}
}
