/*
 * Text column holding a PDF's creation date string when PDF info extraction is enabled in the
 * owner's crawl config, and null otherwise. Links without PDF info fall back to PdfInfo.EMPTY, so
 * the date is read from that placeholder and never from an empty Optional.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PdfCreatedColumn extends BaseColumn
{
	private static FieldId column = new FieldId("PDF Created");
	private static String title = Messages.translate("table.column.pdf.created");

	public PdfCreatedColumn()
	{
		super(column, title);
	}

	private static String extractCreated(final AbstractLink l)
	{
		String result = null;
		final var cfg = l.getOwner().getConfig().getCrawlConfig();
		if (cfg.getExtractPdfInfo())
		{
			// The fallback keeps the getter call valid; the result is whatever the EMPTY
			// placeholder reports.
			final PdfInfo pdfInfo = l.getPdfInfo()
				.orElse(PdfInfo.EMPTY);
			result = pdfInfo.getCreationDate();
		}

		return result;
	}

	@Override
	public int getWidth()
	{
		return 100;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractCreated(link);
	}
}
