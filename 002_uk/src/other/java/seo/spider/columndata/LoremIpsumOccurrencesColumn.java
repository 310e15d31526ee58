/*
 * Column showing the URL's occurrence count as an Integer; its internal name differs from the
 * inlink occurrences column, though both use one title key.
 */
package seo.spider.columndata;

public final class LoremIpsumOccurrencesColumn extends SpiderColumn {
    public LoremIpsumOccurrencesColumn() {
        super("LoremIpsumOccurrences", Messages.getString("table.column.occurrences"), 100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        return url.getOccurrences();
    }
}
