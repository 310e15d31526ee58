/*
 * Double column that reads the row's score from the owning crawl's similarity index metrics store,
 * keyed by URL key. Values are formatted to six decimal places.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Closest Similarity Score From Make Similarity
 *
 */
public final class SimilarityScoreColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.cosine.similarity.score");

	public SimilarityScoreColumn()
	{
		super("Similarity Score", titleKey, 70);
	}

	@Override
	public Class<?> getValueType()
	{
		return Double.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		ApiMetrics metrics = row.getOwner().getSimilarityIndex().getMetricsStore().getMetrics(row.getUrlKey());
		// A URL with no stored metrics yields null. Otherwise the score is read from the field
		// named by ClosestUrlColumns.score.getColumns().
		return metrics == null ? null : metrics.get(ClosestUrlColumns.score.getColumns());
	}

	@Override
	public String format(Object value)
	{
		// For example, 0.5 becomes "0.500000". String.format uses the default locale, so the
		// decimal separator follows it.
		final double score = (double) value;
		return String.format("%.6f", score);
	}
}
