/*
 * Defines a fixed layout covering the content metrics for a URL. It includes word and sentence
 * counts, readability, near-duplicate and similarity data, relevancy, spelling and grammar errors,
 * language, hash and indexability. The layout does not depend on storage type or configuration, so
 * the constructor and the rebuild override return the same columns. The default sort is supplied
 * by the caller rather than fixed here.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AverageWordsPerSentenceColumn;
import seo.spider.columndata.ClosestSimilarityMatchColumn;
import seo.spider.columndata.ClosestUrlColumn;
import seo.spider.columndata.GrammarErrorColumns;
import seo.spider.columndata.HashColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LanguageColumn;
import seo.spider.columndata.LowRelevancyScoreColumn;
import seo.spider.columndata.NearDuplicatesColumn;
import seo.spider.columndata.ReadabilityColumn;
import seo.spider.columndata.ReadabilityScoreColumn;
import seo.spider.columndata.SentenceCountColumn;
import seo.spider.columndata.SimilarityScoreColumn;
import seo.spider.columndata.SimilarUrlsColumn;
import seo.spider.columndata.TotalLanguageErrorsColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class AllContentDisplayStrategy extends DisplayStrategy
{
	public AllContentDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent,
									 SortData defaultSortData)
	{
		// The column list comes from a static method because nothing at instance level may be used
		// before the superclass constructor runs.
		super(stateProvider, createColumns(), "AllContentDisplayStrategy", defaultSortData, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// The storage type argument is ignored. Each call returns a new list of new column
		// objects.
		return createColumns();
	}

	/**
	 * List order is the display order from left to right. Address comes first and the two
	 * indexability columns end the row.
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
		columns.add(new ClosestSimilarityMatchColumn());
		columns.add(new NearDuplicatesColumn());
		columns.add(new ClosestUrlColumn());
		columns.add(new SimilarityScoreColumn());
		columns.add(new SimilarUrlsColumn());
		columns.add(new LowRelevancyScoreColumn());
		columns.add(new TotalLanguageErrorsColumn());
		// The spelling and grammar error columns come from factory methods rather than
		// constructors, and spelling comes before grammar.
		columns.add(GrammarErrorColumns.spellingErrorColumn());
		columns.add(GrammarErrorColumns.grammarErrorColumn());
		columns.add(new LanguageColumn());
		columns.add(new HashColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
