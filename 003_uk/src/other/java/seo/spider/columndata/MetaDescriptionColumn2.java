package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Meta description for the given crawl storage
 */
public final class MetaDescriptionColumn2 extends AbstractColumnDataBase
{
	private static final String baseLabel = Messages.translate("table.column.meta_description.base");

	public MetaDescriptionColumn2(CrawlContext crawlStateProvider, DiffType secondCrawl)
	{
		super(crawlStateProvider,
				secondCrawl,
				secondCrawl.name() + "MetaDescription",
				secondCrawl.getLabel() + " " + baseLabel,
				400);
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	/**
	 * Null when findLinkRecord finds no record for this row in the chosen crawl storage; otherwise
	 * the meta description of the record it finds.
	 */
	@Override
	protected Object computeValue(AbstractLink row)
	{
		AbstractLink source = findLinkRecord(row);
		return source == null ? null : source.getMetaDescription();
	}
}
