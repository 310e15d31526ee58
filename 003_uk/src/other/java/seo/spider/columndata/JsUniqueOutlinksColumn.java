/*
 * Integer column giving the unique outlink count from the link's image info, but only when the
 * owner's render config has JavaScript enabled; otherwise the cell is null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * unique outlinks from javascript
 */
public final class JsUniqueOutlinksColumn extends AbstractColumnData
{
	public JsUniqueOutlinksColumn()
	{
		super("JS Unique Outlinks", Messages.translate("table.column.js_unique_outlinks"), 120);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		return g.getOwner().getRenderConfig().getJavaScript().isEnabled() ? g.getImageInfo().getUniqueOutlinks() : null;
	}
}
