/*
 * Text column showing the subject from a page's PDF info, or null when PDF info extraction is off
 * in the crawl config.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PdfSubjectColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("PDF Subject");

    private static String TITLE = Messages.translate("table.column.pdf.subject");

    public PdfSubjectColumn() {
        super(NAME, TITLE);
    }

    private static String getPdfSubject(AbstractLink pageLink) {
        String pdfSubject = null;
        boolean pdfEnabled = pageLink.getOwner().getConfig().getCrawlConfig().getExtractPdfInfo();
        if (pdfEnabled) {
            // A page with no PDF info falls back to the shared PdfInfo.EMPTY value, so the subject
            // is read from that instead of from an absent optional.
            PdfInfo pdf = pageLink.getPdfInfo().orElse(PdfInfo.EMPTY);
            pdfSubject = pdf.getSubject();
        }
        return pdfSubject;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final Object extractValue(AbstractLink pageLink) {
        return getPdfSubject(pageLink);
    }
}
