/*
 * Column whose String cell is the HTTP canonical that UrlDataHelper looks up for the URL.
 */
package seo.spider.columndata;

public final class HttpCanonicalColumn extends SpiderColumn {
    public HttpCanonicalColumn() {
        super("HTTP Canonical", Messages.getString("table.column.http_canonical"), 400);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        return UrlDataHelper.getHttpCanonical(url);
    }
}
