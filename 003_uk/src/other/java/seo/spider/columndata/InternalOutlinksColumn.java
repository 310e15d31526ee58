/*
 * Integer column tied to one DiffType, whose name prefixes the label and whose display label
 * prefixes the translated title. The value is read from the link that getSourceData resolves for
 * g; when that call returns null, the cell is null.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class InternalOutlinksColumn extends AbstractColumnDataBase
{
	private static final String outlinksTitle = Messages.translate("table.column.outlinks");


	public InternalOutlinksColumn(CrawlContext cssp, DiffType linkItemType)
	{
		super(
			cssp, linkItemType, linkItemType.name() + "InternalOutLinks",
			linkItemType.getLabel() + " " + outlinksTitle, 106);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		Integer outlinkCount = null;
		AbstractLink destinationDatum;

		if ((destinationDatum = getSourceData(g)) != null)
		{
			// The count comes from the source link's image info, not from g itself.
			outlinkCount = destinationDatum.getImageInfo().getCount();
		}

		return outlinkCount;
	}
}
