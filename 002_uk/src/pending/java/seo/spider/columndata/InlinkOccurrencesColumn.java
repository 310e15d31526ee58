/*
 * Column counting the anchor entries recorded for a URL, shown as an Integer under the shared
 * occurrences title.
 */
package seo.spider.columndata;

public final class InlinkOccurrencesColumn extends SpiderColumn {
    public InlinkOccurrencesColumn() {
        super("Occurrences", Messages.getString("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        return url.getAnchorEntries().size();
    }
}
