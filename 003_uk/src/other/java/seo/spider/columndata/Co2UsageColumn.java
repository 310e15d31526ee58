/*
 * Table column that shows the link's score as a Double with two decimals, but only when the
 * owner's JavaScript render config enables content size; otherwise the value is null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class Co2UsageColumn extends AbstractColumnData
{
	private static String co2Title = Messages.translate("table.column.co2");


	public Co2UsageColumn()
	{
		// Fixed label Co2Usage, translated titles, width 75, visible when created.
		super("Co2Usage", co2Title, co2Title, 75, true);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Double.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		boolean showContentSize = g.getOwner().getRenderConfig().getJavaScript()
															  .isContentSizeEnabled();
		return (showContentSize) ? g.getScore() : null;
	}


	@Override
	public final String format(Object object)
	{
		return NumberFormat.TWO_DEC.format(object);
	}
}
