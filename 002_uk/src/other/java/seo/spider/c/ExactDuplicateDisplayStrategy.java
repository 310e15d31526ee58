/*
 * Lays out a table of exact-duplicate pages: address, duplicate group, status and crawl date. The
 * strategy kind comes from StrategyKind.of, which is given its own DuplicateGroupColumn instance,
 * separate from the one in the column list.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.Column;
import seo.spider.columndata.CrawlDateColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.DuplicateGroupColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ExactDuplicateDisplayStrategy extends DisplayStrategy
	{
	public ExactDuplicateDisplayStrategy( CrawlResults results, SeoElementFilterKey filterKey )
		{
		super( results, createColumns(), "ExactDuplicateDisplayStrategy", StrategyKind.of( new DuplicateGroupColumn() ), filterKey );
		}

	@Override protected List<Column> columns( DiffSide diffSide )
		{
		// The layout does not depend on the diff side, so every call returns the same four
		// columns.
		return createColumns();
		}

	private static List<Column> createColumns()
		{
		List<Column> list = new ArrayList<>();
		list.add( new AddressColumnData() );
		list.add( new DuplicateGroupColumn() );
		list.add( new StatusColumn() );
		list.add( new CrawlDateColumn() );
		return list;
		}
	}
