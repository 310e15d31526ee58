/*
 * Shows the subject from each row's PDF info, blank when PDF crawling is off for the owning crawl.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PDF document property column.
 */
public final class PdfSubjectColumn extends AbstractColumnData
{
	public PdfSubjectColumn()
	{
		super( "PDF Subject", Messages.translate( "table.column.pdf.subject" ), 100 );
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		// Non-PDF rows in a PDF-enabled crawl show the subject of PdfInfo.EMPTY instead of null.
		return source.getOwner().getSpiderConfig().getCrawlConfig().isCrawlPdfs() ?
				source.getPdfInfo().orElse( PdfInfo.EMPTY ).getSubject() : null;
	}
}
