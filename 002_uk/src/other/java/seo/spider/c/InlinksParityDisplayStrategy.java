/*
 * Lays out a table that compares each page's inlinks between the current and previous crawl, with
 * the current side first. The comparison and ratio columns both take inlinkCount as their value
 * function, so they measure the same number under ParityType.STAT. The constructor and columns
 * share createColumns, and columns ignores the diff side it is given.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.ActionsColumn;
import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.InlinksDiffColumn;
import seo.spider.columndata.ParityComparisonColumn;
import seo.spider.columndata.ParityRatioColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.ParityType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.PageData;

/** Inlinks of the current and previous crawl side by side, with parity columns. */
public final class InlinksParityDisplayStrategy extends DisplayStrategy
	{
	public InlinksParityDisplayStrategy( CrawlResults results, SeoElementFilterKey filterKey )
		{
		super( results, createColumns( results ), "InlinksParityDisplayStrategy", StrategyKind.STANDARD, filterKey );
		}

	@Override protected List<Column> columns( DiffSide diffSide )
		{
		return createColumns( results );
		}

	private static List<Column> createColumns( CrawlResults results )
		{
		List<Column> list = new ArrayList<>();
		list.add( new AddressColumn() );
		list.add( new InlinksDiffColumn( results, DiffSide.DIFF_CURRENT ) );
		list.add( new InlinksDiffColumn( results, DiffSide.DIFF_PREVIOUS ) );
		list.add( new ParityComparisonColumn( results, ParityType.STAT, InlinksParityDisplayStrategy::inlinkCount ) );
		list.add( new ParityRatioColumn( results, ParityType.STAT, InlinksParityDisplayStrategy::inlinkCount ) );
		list.add( new ActionsColumn() );
		return list;
		}

	/**
	 * Looks up the site counts entry keyed by the page's own element and returns its count. Both
	 * parity columns call this method for every page they show.
	 */
	private static int inlinkCount( PageData page )
		{
		return page.getCounts().getSiteCounts().get( page.getElement() ).getCount();
		}
	}
