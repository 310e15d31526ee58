/*
 * Shows a PDF's creation date as a string. The date is read only when PDF crawling is enabled in
 * the crawl config, and the cell is null otherwise.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PdfCreatedColumn extends AbstractColumnData {

    public PdfCreatedColumn() {
        super("PDF Created", Messages.translate("table.column.pdf.created"), 100);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        String createdDate = null;
        final boolean pdfEnabled = (acd.getOwner().getSpiderConfig().getCrawlConfig().isPdfEnabled());
        if (pdfEnabled) {
            // A link without PDF info falls back to PdfInfo.EMPTY, so no Optional check is needed
            // here.
            createdDate = acd.getPdfInfo().orElse(PdfInfo.EMPTY).getCreationDate();
        }
        return createdDate;
    }

}
