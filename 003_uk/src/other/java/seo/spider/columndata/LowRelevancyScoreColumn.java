/*
 * Double column that reads a low relevancy score from the metrics store of each row's storage
 * type, keyed by address. Rows with no metrics entry show blank. Values display with six decimal
 * places.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.ScoreColumns;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Low Relevancy Score column.
 */
public final class LowRelevancyScoreColumn extends AbstractColumnData
{
	/**
	 * Label of the column.
	 */
	private static String relevancyLabel = Messages.translate( "table.column.semantic.relevancy.score" );

	/**
	 * Constructs a new LowRelevancyScoreColumn column.
	 */
	public LowRelevancyScoreColumn()
	{
		super( "Low Relevancy Score", relevancyLabel, 70 );
	}

	@Override
	public Class<?> getValueType()
	{
		return Double.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		Object value = null;

		// A missing entry means the score was never computed for this address.
		ApiMetrics apiMetrics = source.getOwner().getStorageType().getMetricsStore().get( source.getAddress() );
		if ( apiMetrics != null )
		{
			value = apiMetrics.get( ScoreColumns.LOW_RELEVANCY_SCORE.getName() );
		}
		return value;
	}

	@Override
	public String format( Object value )
	{
		// E.g. 0.5 is shown as "0.500000".
		double score = (Double) value;
		return String.format( "%.6f", score );
	}
}
