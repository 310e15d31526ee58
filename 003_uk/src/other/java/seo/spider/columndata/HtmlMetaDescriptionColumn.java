/*
 * String column, width 140, whose value is the meta description that MetaFilters extracts from the
 * last entry of the link's primary data.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlMetaDescriptionColumn extends AbstractColumnData
{
	private static String descriptionTitle = Messages.translate("table.column.html_metadescription");


	public HtmlMetaDescriptionColumn()
	{
		super("HTML MetaDescription", descriptionTitle, 140);
	}


	@Override
	public final Class<?> getValueType()
	{
		return String.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		// Only the last entry is read; earlier entries do not affect the value.
		return MetaFilters.getDescription(g.getPrimary().getLastEntry());
	}
}
