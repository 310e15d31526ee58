package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class PdfAuthorColumn extends AbstractColumnData {

    public PdfAuthorColumn() {
        super("PDF Author", uk.co.mivotor.seospider.i18n.Messages.id1986286646("table.column.pdf.author"), 100);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(AbstractLink input) {

        // Returns null when PDF data is not enabled, so the cell is blank.
        if (!input.id1986286646().id1432038781().id142006137().id531321837()) {
            return null;
        }

        // A missing property set falls back to a shared default, so the author lookup never meets
        // an empty Optional.
        uk.co.mivotor.seospider.data.PdfInfo props = (uk.co.mivotor.seospider.data.PdfInfo) input.id1804985146()
                .orElse(uk.co.mivotor.seospider.data.PdfInfo.id1986286646);
        return props.id185793919();
    }

}
