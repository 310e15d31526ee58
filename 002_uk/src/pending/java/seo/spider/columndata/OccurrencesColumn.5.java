package seo.spider.columndata;

/**
 * Integer column counting the URL's occurrence entries; an empty list gives 0.
 */
public final class OccurrencesColumn extends SpiderColumn {
    public OccurrencesColumn() {
        super("Occurrences", Messages.getString("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        return url.getOccurrenceEntries().size();
    }
}
