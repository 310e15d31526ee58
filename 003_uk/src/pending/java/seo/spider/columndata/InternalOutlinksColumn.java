package seo.spider.columndata;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class InternalOutlinksColumn extends AbstractColumnDataBase
{
	private static final String outlinksTitle = Messages.get("table.column.outlinks");


	public InternalOutlinksColumn(CrawlStateProvider cssp, CrawlStorageType linkItemType)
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
	protected final Object computeValue(AbstractCacheableData g)
	{
		// Stays null when no source data exists for g, so the cell stays blank rather than showing
		// 0.
		Integer outlinkCount = null;
		AbstractCacheableData destinationDatum;

		if ((destinationDatum = getSourceData(g)) != null)
		{
			// The count comes from the image info of the source data, not from g itself.
			outlinkCount = destinationDatum.getImageInfo().getCount();
		}

		return outlinkCount;
	}
}
