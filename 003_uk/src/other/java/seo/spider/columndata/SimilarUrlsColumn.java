/*
 * Fills the similar URLs cell from the crawl's similarity index: computeValue looks up the metrics
 * stored for the row's URL key and reads their similar-URLs entry, reported as an Integer.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Similarity From Make Similarity
 * 
 *
 */
public final class SimilarUrlsColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.cosine.similarity.similar_urls");

	public SimilarUrlsColumn()
	{
		super("Similar URLs", titleKey, 120);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Null when the similarity store holds no metrics for this URL key.
	 */
	@Override
	protected Object computeValue(AbstractLink row)
	{
		ApiMetrics metrics = row.getOwner().getSimilarityIndex().getMetricsStore().getMetrics(row.getUrlKey());
		// Only the similarUrls columns are read; SimilarityScoreColumn does the same lookup but
		// reads the score columns.
		return metrics == null ? null : metrics.get(ClosestUrlColumns.similarUrls.getColumns());
	}
}
