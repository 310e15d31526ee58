/*
 * Shows a PDF's modification date as a string. The date is read only when PDF crawling is enabled
 * in the crawl config, and the cell is null otherwise.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PdfModifiedColumn extends AbstractColumnData {

    public PdfModifiedColumn() {
        super("PDF Modified", Messages.translate("table.column.pdf.modified"), 100);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        String modifiedDate = null;
        final boolean pdfEnabled = (acd.getOwner().getSpiderConfig().getCrawlConfig().isPdfEnabled());
        if (pdfEnabled) {
            // A link without PDF info falls back to PdfInfo.EMPTY, so no Optional check is needed
            // here.
            modifiedDate = acd.getPdfInfo().orElse(PdfInfo.EMPTY).getModificationDate();
        }
        return modifiedDate;
    }

}
