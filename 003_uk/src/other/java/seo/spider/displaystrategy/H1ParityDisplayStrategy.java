/*
 * Compares H1 data between two crawls by pairing columns built for DiffType.DIFF_CURRENT with
 * columns built for DiffType.DIFF_PREVIOUS. Each of these columns receives the crawl context. The
 * storage type passed to the rebuild override is ignored because both sides are fixed in code.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.H1Column;
import seo.spider.columndata.H1LengthColumn;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class H1ParityDisplayStrategy extends DisplayStrategy
{
	public H1ParityDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(stateProvider), "H1ParityDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		return createColumns(stateProvider);
	}

	private static List<AbstractColumnData> createColumns(CrawlContext stateProvider)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		// The current and previous H1 columns sit side by side, so a change in H1 shows within one
		// row.
		columns.add(new H1Column(stateProvider, DiffType.DIFF_CURRENT));
		columns.add(new H1Column(stateProvider, DiffType.DIFF_PREVIOUS));
		// After the H1 pair the columns alternate current then previous: current indexability,
		// current length, previous indexability, previous length.
		columns.add(new IndexabilityColumn(stateProvider, DiffType.DIFF_CURRENT));
		columns.add(new H1LengthColumn(stateProvider, DiffType.DIFF_CURRENT));
		columns.add(new IndexabilityColumn(stateProvider, DiffType.DIFF_PREVIOUS));
		columns.add(new H1LengthColumn(stateProvider, DiffType.DIFF_PREVIOUS));
		// The crawl timestamp stays the last column.
		columns.add(new CrawlTimestampColumnData());
		return columns;
	}
}
