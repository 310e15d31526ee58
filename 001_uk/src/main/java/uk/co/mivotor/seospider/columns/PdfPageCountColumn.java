/*
 * Numeric column holding a PDF's page count when PDF info extraction is enabled in the owner's
 * crawl config, and null otherwise. It uses the same PdfInfo.EMPTY fallback as the creation-date
 * column.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PdfPageCountColumn extends BaseColumn
{
	private static FieldId column = new FieldId("PDF Page Count");
	private static String title = Messages.translate("table.column.pdf.pagecount");

	public PdfPageCountColumn()
	{
		super(column, title);
	}

	private static Integer extractPageCount(final AbstractLink l)
	{
		Integer result = null;
		final var cfg = l.getOwner().getConfig().getCrawlConfig();
		if (cfg.getExtractPdfInfo())
		{
			// Without PDF info, the count comes from the EMPTY placeholder instead of being null.
			final PdfInfo pdfInfo = l.getPdfInfo()
				.orElse(PdfInfo.EMPTY);
			result = pdfInfo.getPageNumbers();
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
		return true;
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractPageCount(link);
	}
}
