/*
 * Lays out a table of readability figures for each page: score, grade, detail, sentence and word
 * counts, status and crawl date. The constructor and columns share the static createColumns, so
 * every request gets the same eight columns as new instances.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.CrawlDateColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.ReadabilityDetailColumn;
import seo.spider.columndata.ReadabilityGradeColumn;
import seo.spider.columndata.ReadabilityScoreColumn;
import seo.spider.columndata.SentenceCountColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.results.CrawlResults;
import seo.spider.results.DiffSide;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ContentReadabilityDisplayStrategy extends DisplayStrategy
	{
	public ContentReadabilityDisplayStrategy( CrawlResults results, SeoElementFilterKey filterKey )
		{
		super( results, createColumns(), "ContentReadabilityDisplayStrategy", StrategyKind.STANDARD, filterKey );
		}

	@Override protected List<Column> columns( DiffSide diffSide )
		{
		// None of these columns takes the crawl results or a diff side, so the requested side has
		// no effect on the layout.
		return createColumns();
		}

	private static List<Column> createColumns()
		{
		List<Column> list = new ArrayList<>();
		list.add( new AddressColumn() );
		list.add( new ReadabilityScoreColumn() );
		list.add( new ReadabilityGradeColumn() );
		list.add( new ReadabilityDetailColumn() );
		list.add( new SentenceCountColumn() );
		list.add( new WordCountColumn() );
		list.add( new StatusColumn() );
		list.add( new CrawlDateColumn() );
		return list;
		}
	}
