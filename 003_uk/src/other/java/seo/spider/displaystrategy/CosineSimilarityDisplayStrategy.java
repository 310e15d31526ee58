/*
 * Shows each URL with its closest URL, similarity score and similar URLs, plus indexability. Rows
 * are sorted by similarity score from highest to lowest. The layout is fixed and ignores storage
 * type.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ClosestUrlColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.SimilarityScoreColumn;
import seo.spider.columndata.SimilarUrlsColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CosineSimilarityDisplayStrategy extends DisplayStrategy
{
	/**
	 * Passed to the superclass as the strategy name.
	 */
	private static final String STRATEGY_NAME           = "CosineSimilarityDisplayStrategy";

	public CosineSimilarityDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent)
	{
		// The descending score sort puts the highest scores at the top, so a 0.98 score is listed
		// before a 0.91.
		super(stateProvider, createColumns(), STRATEGY_NAME, SortData.descending(new SimilarityScoreColumn()),
				parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Ignores the storage type and returns a new fixed list.
		return createColumns();
	}

	/**
	 * The score column sits between the closest URL and the similar URLs, so a match and its score
	 * read together.
	 */
	private static List<AbstractColumnData> createColumns()
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new ClosestUrlColumn());
		columns.add(new SimilarityScoreColumn());
		columns.add(new SimilarUrlsColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		return columns;
	}
}
