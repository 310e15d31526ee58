/*
 * Defines a 400-pixel String table column whose cell value is read from the first entry of a page
 * item's amphtml list.
 */
package seo.spider.columndata;

public final class AmpHtmlColumn extends AbstractColumnData
{
	public AmpHtmlColumn()
	{
		super("amphtml Link Element",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.amp_html"),
				/*sizePixels*/
				400);
	}
	
	@Override
	public final Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected final Object setVisible(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		// Stays null for an empty list, so the method returns null instead of calling get(0),
		// which would throw.
		String amphtml = null;
		// Only the first amphtml link is shown.
		if(!cachedPageItem.id1066605186().isEmpty())
			amphtml = cachedPageItem.id1066605186().get(0).id499292051();
		return amphtml;
	}
	
}
