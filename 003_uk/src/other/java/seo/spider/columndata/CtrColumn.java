package seo.spider.columndata;

import seo.spider.google.searchconsole.UrlMetricsReader;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.ValueFormats;

/**
 * Column showing the Search Console click through rate.
 */
public final class CtrColumn extends AbstractColumnData
{

	private static String ctrLabel = "CTR";
	private static final String ctrTooltipKey = Messages.translate( "table.column.gsc.click_through_rate" );

	public CtrColumn(boolean isRegexGsc)
	{
		// The translated message serves as both description and tooltip; the name stays "CTR",
		// which GscColumns looks up.
		super( ctrLabel, ctrTooltipKey, ctrTooltipKey, 100, isRegexGsc );
	}

	public CtrColumn()
	{
		this( true );
	}

	/**
	 * Formats a raw value suitably for the user.
	 *
	 * @param value raw value
	 * @return formatted string for the user
	 */
	@Override
	public String format( Object value )
	{
		// Value is the raw rate, formatted as a percentage.
		return ValueFormats.PERCENTAGE.format( value );
	}

	@Override
	public Class<?> getValueType()
	{
		return Double.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		Double ctrValue = UrlMetricsReader.getClickThroughRate( source );

		// -1 marks a missing rate and maps to null, as does an absent value, so no "-100%" is ever
		// shown.
		return (ctrValue != null && ctrValue != -1d) ? ctrValue : null;
	}
}
