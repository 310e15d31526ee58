package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MetaTagFilters;
import uk.co.mivotor.seospider.messages.Messages;

public final class HtmlMetaDescriptionColumn extends AbstractColumnData
{
	private static String descriptionTitle = Messages.get("table.column.html_metadescription");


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
	protected final Object computeValue(AbstractCacheableData g)
	{
		// The description text is read from the last entry of the first entry of g.
		return MetaTagFilters.getDescriptionText(g.getFirstEntry().getLastEntry());
	}
}
