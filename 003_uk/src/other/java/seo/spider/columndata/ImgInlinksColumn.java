/*
 * Integer column, width 75, counting the image inlinks that the owner stores under this link's
 * key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ImgInlinksColumn extends AbstractColumnData
{
	public ImgInlinksColumn()
	{
		super("IMG Inlinks", Messages.translate("table.column.img_inlinks"), 75);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		return g.getOwner().getImgInlinks().get(g.getKey()).size();
	}
}
