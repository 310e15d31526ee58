/*
 * Column whose cell shows the canonical indexability status that the URL's indexability reports
 * for that URL; the index goes to the parent with a %d name pattern.
 */
package seo.spider.columndata;

public final class CanonicalIndexabilityStatusColumn extends LinkElementColumn {

    public CanonicalIndexabilityStatusColumn(int index) {
        super("Canonical Link Element %d Indexability Status", "table.column.canonical_link_element_indexability_status", index);
    }

    @Override
    protected String getElementValue(final CrawlUrl url) {
        return url.getIndexability().getCanonical().getStatus(url);
    }
}
