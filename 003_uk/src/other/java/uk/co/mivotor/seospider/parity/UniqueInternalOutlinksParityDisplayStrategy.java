/*
 * Builds the columns for the unique internal outlinks parity view: address, the unique outlink
 * count from the current and previous crawl, a change column, a change summary column, and the
 * crawl timestamp. Both change columns receive countUniqueOutlinks, which reads a page's unique
 * outlink count.
 */
package uk.co.mivotor.seospider.parity;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeSummaryColumn;
import seo.spider.columndata.UniqueOutlinksColumnData;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * {@link DisplayStrategy} for unique internal outlink parity.
 */
public final class UniqueInternalOutlinksParityDisplayStrategy extends DisplayStrategy {
	public UniqueInternalOutlinksParityDisplayStrategy(
			final CrawlContext results, final SeoElementFilterKey filterKey) {
		// buildColumns is static, so it can run inside the super call before this object is
		// constructed. createColumns later rebuilds the same column list.
		super(
			results,
			buildColumns(results),
			"UniqueInternalOutlinksParityDisplayStrategy",
			SortData.NONE,
			filterKey);
	}

	/**
	 * asOf is ignored, so the same columns are returned for any diff type, built from the results
	 * field.
	 */
	@Override
	protected final List<AbstractColumnData> createColumns(final DiffType asOf) {
		return buildColumns(results);
	}

	private static List<AbstractColumnData> buildColumns(final CrawlContext results) {
		final List<AbstractColumnData> columns = new ArrayList<>();

		columns.add(new AddressColumnData());

		// Links
		columns.add(new UniqueOutlinksColumnData(results, DiffType.DIFF_CURRENT));
		columns.add(new UniqueOutlinksColumnData(results, DiffType.DIFF_PREVIOUS));
		// The change columns receive a function to apply to page data rather than precomputed
		// numbers.
		columns.add(new ParityChangeColumn(results, StatusCellStyle.STAT, UniqueInternalOutlinksParityDisplayStrategy::countUniqueOutlinks));
		columns.add(new ParityChangeSummaryColumn(results, StatusCellStyle.STAT, UniqueInternalOutlinksParityDisplayStrategy::countUniqueOutlinks));

		columns.add(new CrawlTimestampColumnData());

		return columns;
	}

	private static int countUniqueOutlinks(final AbstractLink data) {
		return data.getOutlinkCounts().getUniqueCount();
	}
}
