/*
 * Lays out a table that compares each page's crawl depth between the previous and current crawl,
 * with the previous side first. The comparison and ratio columns both read depth through
 * PageDepth::crawlDepth, so they work on the same value. The constructor and columns share
 * createColumns, and columns ignores the diff side it is given.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.ActionsColumn;
import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.ParityComparisonColumn;
import seo.spider.columndata.ParityRatioColumn;
import seo.spider.columndata.CrawlDepthDiffColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.ParityType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.PageDepth;

/** Crawl depth of the previous and current crawl side by side, with parity columns. */
public final class CrawlDepthParityDisplayStrategy extends DisplayStrategy
	{
	public CrawlDepthParityDisplayStrategy( CrawlResults results, SeoElementFilterKey filterKey )
		{
		// createColumns is static and takes results as a parameter because the inherited results
		// field cannot be read before super returns.
		super( results, createColumns( results ), "CrawlDepthParityDisplayStrategy", StrategyKind.STANDARD, filterKey );
		}

	@Override protected List<Column> columns( DiffSide diffSide )
		{
		return createColumns( results );
		}

	private static List<Column> createColumns( CrawlResults results )
		{
		List<Column> list = new ArrayList<>();
		list.add( new AddressColumn() );
		list.add( new CrawlDepthDiffColumn( results, DiffSide.DIFF_PREVIOUS ) );
		list.add( new CrawlDepthDiffColumn( results, DiffSide.DIFF_CURRENT ) );
		list.add( new ParityComparisonColumn( results, ParityType.ISSUE, PageDepth::crawlDepth ) );
		list.add( new ParityRatioColumn( results, ParityType.ISSUE, PageDepth::crawlDepth ) );
		list.add( new ActionsColumn() );
		return list;
		}
	}
