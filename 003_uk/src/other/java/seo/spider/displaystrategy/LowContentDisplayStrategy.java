/*
 * Builds a four-column layout for the low-content table: address, word count, then the two
 * indexability columns. The constructor hands the static builder's list to the superclass, and the
 * storage-type override calls the same builder, so current and previous crawls get identical
 * layouts.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Low content view: word count with address and indexability, unsorted by default.
 */
public final class LowContentDisplayStrategy extends DisplayStrategy
{
	public LowContentDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		// The builder is static because it runs as a super argument, before any instance field is
		// set.
		super(stateProvider, createColumns(), "LowContentDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Ignores the storage type and returns a new list each time.
		return createColumns();
	}

	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new WordCountColumn());
		// The indexability data and status columns stay adjacent, data first.
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
