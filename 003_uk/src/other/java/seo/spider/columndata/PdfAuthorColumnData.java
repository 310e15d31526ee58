/*
 * Column showing a PDF record's author when PDF extraction is enabled.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PdfAuthorColumnData extends AbstractColumnData {

    public PdfAuthorColumnData() {
        super("PDF Author", Messages.translate("table.column.pdf.author"), 100);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        String v = null;

        // Null when PDF extraction is off; otherwise a record without PDF info falls back to
        // PdfInfo.EMPTY, so the author is read from that empty object instead of failing.
        if (p.getOwner().getSettings().getExtraction().isPdfEnabled()) {
            Optional<PdfInfo> pdf = p.getPdfInfo();
            v = pdf.orElse(PdfInfo.EMPTY).getAuthor();
        }

        return v;
    }

}
