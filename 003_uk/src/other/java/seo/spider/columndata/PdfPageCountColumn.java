/*
 * Shows the page count from each row's PDF info, blank when PDF crawling is off for the owning
 * crawl.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PDF document property column.
 */
public final class PdfPageCountColumn extends AbstractColumnData
{
	public PdfPageCountColumn()
	{
		super( "PDF Page Count", Messages.translate( "table.column.pdf.pagecount" ), 100 );
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		// Rows without PDF info fall back to PdfInfo.EMPTY, so only disabled PDF crawling yields
		// null.
		return source.getOwner().getSpiderConfig().getCrawlConfig().isCrawlPdfs() ?
				source.getPdfInfo().orElse( PdfInfo.EMPTY ).getPageNumbers() : null;
	}
}
