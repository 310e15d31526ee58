/*
 * Defines a 200-wide text column whose value is the content type read directly from each URL's
 * data.
 */
package seo.spider.columndata;

public final class ContentTypeColumn extends ColumnDefinition {

    public ContentTypeColumn() {
        super("Content Type", Messages.getString("table.column.content_type"), 200);
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        return urlData.getContentType();
    }
}
