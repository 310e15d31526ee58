package seo.spider.columndata;

/**
 * String column with the status text of the crawled URL.
 */
public final class StatusColumn extends SpiderColumn {
    public StatusColumn() {
        super("Status", Messages.getString("table.column.status"), 135);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return url.getStatus();
    }
}
