/*
 * Lays out the table that compares page content between the current and previous crawl. The
 * constructor and columns both call the static createColumns. Because of this, the first layout
 * and every later request get the same ten columns in the same order, each time as new instances.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.ContentChangeColumn;
import seo.spider.columndata.ContentChangeSummaryColumn;
import seo.spider.columndata.ContentDiffColumn;
import seo.spider.columndata.ContentLengthDiffColumn;
import seo.spider.columndata.ContentWordDiffColumn;
import seo.spider.columndata.ActionsColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ContentChangeParityDisplayStrategy extends DisplayStrategy
	{
	public ContentChangeParityDisplayStrategy( CrawlResults results, SeoElementFilterKey filterKey )
		{
		// createColumns is static and takes results as a parameter because the inherited results
		// field cannot be read inside the arguments to super.
		super( results, createColumns( results ), "ContentChangeParityDisplayStrategy", StrategyKind.STANDARD, filterKey );
		}

	@Override protected List<Column> columns( DiffSide diffSide )
		{
		// The diff side argument is ignored, since both sides already appear as separate columns
		// in the list.
		return createColumns( results );
		}

	private static List<Column> createColumns( CrawlResults results )
		{
		List<Column> list = new ArrayList<>();
		list.add( new AddressColumn() );
		list.add( new ContentChangeColumn( results ) );
		list.add( new ContentChangeSummaryColumn( results ) );
		list.add( new ContentDiffColumn( results, DiffSide.DIFF_CURRENT ) );
		list.add( new ContentDiffColumn( results, DiffSide.DIFF_PREVIOUS ) );
		// Word and length diffs are grouped by side, current first, so these four columns read as
		// two pairs.
		list.add( new ContentWordDiffColumn( results, DiffSide.DIFF_CURRENT ) );
		list.add( new ContentLengthDiffColumn( results, DiffSide.DIFF_CURRENT ) );
		list.add( new ContentWordDiffColumn( results, DiffSide.DIFF_PREVIOUS ) );
		list.add( new ContentLengthDiffColumn( results, DiffSide.DIFF_PREVIOUS ) );
		list.add( new ActionsColumn() );
		return list;
		}
	}
