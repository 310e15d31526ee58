package seo.spider.columndata;

/**
 * Length of the unencoded address in UTF-16 chars.
 */
public final class UrlLengthColumn extends SpiderColumn {
    public UrlLengthColumn() {
        super("Length", Messages.getString("table.column.uri_length"), 50);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return url.getAddress().length();
    }
}
