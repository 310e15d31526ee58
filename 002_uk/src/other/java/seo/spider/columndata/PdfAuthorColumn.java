/*
 * String column showing the PDF author when a crawl config flag is on. When the flag is off the
 * cell is empty.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class PdfAuthorColumn extends AbstractColumnData {

    public PdfAuthorColumn() {
        super("PDF Author", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.pdf.author"), 100);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(AbstractLink input) {

        if (!input.getOwner().getConfig().getCrawlConfig().id531321837()) {
            return null;
        }

        // A missing PDF record falls back to PdfInfo.EMPTY, so no null check is needed before
        // reading the author.
        uk.co.mivotor.seospider.data.PdfInfo props = (uk.co.mivotor.seospider.data.PdfInfo) input.getPdfInfo()
                .orElse(uk.co.mivotor.seospider.data.PdfInfo.EMPTY);
        return props.id185793919();
    }

}
