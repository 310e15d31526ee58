/*
 * Column showing the URL's encoded address as a String, the same value FolderDepthColumn uses to
 * work out depth.
 */
package seo.spider.columndata;

public final class UrlEncodedAddressColumn extends SpiderColumn {
    public UrlEncodedAddressColumn() {
        super("URL Encoded Address", Messages.getString("table.column.url_encoded_address"), 500);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return url.getEncodedAddress();
    }
}
