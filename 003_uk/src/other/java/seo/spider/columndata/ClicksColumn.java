/*
 * Table column giving a link's click count as an Integer, read through UrlMetricsReader; the
 * no-argument constructor makes it visible.
 */
package seo.spider.columndata;

import seo.spider.google.searchconsole.UrlMetricsReader;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * number of url search clicks
 */
public final class ClicksColumn extends AbstractColumnData
{
	private static String clicksLabel = "Clicks";
	private static String clicksTitle = Messages.translate("table.column.gsc.clicks");


	public ClicksColumn()
	{
		this(true);
	}


	public ClicksColumn(boolean visible)
	{
		// The label stays fixed while both titles use the translated text; the width is 100.
		super(clicksLabel, clicksTitle, clicksTitle, 100, visible);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		Integer clicks = null;
		// null and -1 values are not shown
		Integer clickValue;

		// Null and -1 both leave the cell null; any other value, 0 included, is shown as is.
		if ((clickValue = UrlMetricsReader.getClicks(g)) != null && clickValue != -1)
		{
			clicks = clickValue;
		}

		return clicks;
	}
}
