/*
 * Integer column that, when the owner's JavaScript render config enables content size, reports the
 * link's H1 count, shown through ByteSizeFormatter; otherwise the value is null. The static
 * getSize computes the same value without a column instance.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class SizeColumn extends AbstractColumnData
{
	private static String sizeTitle = Messages.translate("table.column.size");


	public SizeColumn()
	{
		// Unlike most columns here, it passes a separate translated export name.
		super(
			"Size", sizeTitle, sizeTitle,
			Messages.translate("table.column.size.export_name"), 75, true);
	}


	@Override
	public final String format(Object value)
	{
		return ByteSizeFormatter.format((Integer) value);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		return getSize(g);
	}


	public static Integer getSize(AbstractLink g)
	{
		boolean showContentSize = g.getOwner().getRenderConfig().getJavaScript()
															  .isContentSizeEnabled();
		return (showContentSize) ? g.getH1Count() : null;
	}
}
