/*
 * Shows a PDF's creation date as text when PDF handling is enabled in the rendering filter; a URL
 * without PDF info falls back to PdfInfo.EMPTY, and a disabled filter gives null.
 */
package seo.spider.columndata;

public final class PdfCreatedColumn extends ColumnDefinition {
    public PdfCreatedColumn() {
        super("PDF Created", Messages.getString("table.column.pdf.created"), 100);
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        String date = null;

        if (urlData.getCrawlConfig().getRendering().getFilter().isPdfEnabled()) {
            date = urlData.getPdfInfo().orElse(PdfInfo.EMPTY).getCreated();
        }

        return date;
    }
}
