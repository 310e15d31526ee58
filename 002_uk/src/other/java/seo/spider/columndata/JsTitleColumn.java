/*
 * Shows the title from a URL's JavaScript content, but only when the crawl's rendering filter
 * enables JS titles; otherwise the cell is null.
 */
package seo.spider.columndata;

public final class JsTitleColumn extends ColumnDefinition {

    /**
     * Resolved once, when the class loads, and shared by all instances.
     */
    private static String key = Messages.getString("table.column.js_title");

    public JsTitleColumn() {
        super("JS Title", key, 128);
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        Object value = null;
        if (urlData.getCrawlConfig().getRendering().getFilter().isJsTitleEnabled()) {
            value = urlData.getJsContent().getTitle();
        }
        return value;
    }
}
