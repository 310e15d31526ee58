/*
 * Gives a fixed readability layout: address, word and sentence counts, average words per sentence,
 * the readability score and readability columns, then the indexability columns. Storage type never
 * affects it, and no default sort is set.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AverageWordsPerSentenceColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.ReadabilityColumn;
import seo.spider.columndata.ReadabilityScoreColumn;
import seo.spider.columndata.SentenceCountColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ContentReadabilityDisplayStrategy extends DisplayStrategy
{
	public ContentReadabilityDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		super(stateProvider, createColumns(), "ContentReadabilityDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// The storage type is ignored, and a new list is returned on each call.
		return createColumns();
	}

	/**
	 * These columns appear in the same order as the matching columns of AllContentDisplayStrategy,
	 * which adds similarity, language and error data in between.
	 */
	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new WordCountColumn());
		columns.add(new SentenceCountColumn());
		columns.add(new AverageWordsPerSentenceColumn());
		columns.add(new ReadabilityScoreColumn());
		columns.add(new ReadabilityColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
