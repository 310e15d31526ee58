/*
 * Builds the columns of a parity table that compares each page's internal outlink count between
 * the current and previous crawls. The constructor passes the result of buildColumns to the
 * superclass, and createColumns returns a fresh result of the same method, so both give the same
 * layout: address, current count, previous count, change, change summary and crawl timestamp. The
 * change and summary columns read each page through getOutlinkCount.
 */
package uk.co.mivotor.seospider.parity;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.InternalOutlinksColumn;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeSummaryColumn;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Our {@link DisplayStrategy} for Internal Outlink analysis
 */
public final class InternalOutlinksParityDisplayStrategy extends DisplayStrategy {
	public InternalOutlinksParityDisplayStrategy(
			final CrawlContext results, final SeoElementFilterKey filterKey) {
		// The columns are built directly from results; the asOf argument of createColumns has no
		// effect.
		super(
			results,
			buildColumns(results),
			"InternalOutlinksParityDisplayStrategy",
			SortData.NONE,
			filterKey);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(final DiffType asOf) {
		return buildColumns(results);
	}

	/**
	 * Static because it is called inside the super(...) arguments, where Java allows no instance
	 * method calls; it reads only the results it is given.
	 */
	private static List<AbstractColumnData> buildColumns(final CrawlContext results) {
		final List<AbstractColumnData> columns = new ArrayList<>();

		columns.add(new AddressColumnData());

		// Internal outlinks
		columns.add(new InternalOutlinksColumn(results, DiffType.DIFF_CURRENT));
		columns.add(new InternalOutlinksColumn(results, DiffType.DIFF_PREVIOUS));
		// The delta uses the same total count as InternalOutlinksParityStrategy, so the rows shown
		// match the ones flagged.
		columns.add(new ParityChangeColumn(results, StatusCellStyle.STAT, InternalOutlinksParityDisplayStrategy::getOutlinkCount));
		columns.add(new ParityChangeSummaryColumn(results, StatusCellStyle.STAT, InternalOutlinksParityDisplayStrategy::getOutlinkCount));

		columns.add(new CrawlTimestampColumnData());

		return columns;
	}

	/**
	 * Uses the total outlink count, getCount, not the unique count that
	 * UniqueInternalOutlinksParityDisplayStrategy reads through getUniqueCount.
	 */
	private static int getOutlinkCount(final AbstractLink data) {
		return data.getOutlinkCounts().getCount();
	}
}
