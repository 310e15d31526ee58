/*
 * Integer column showing each row's crawl depth, sorted by its own comparator.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class CrawlDepthColumnData extends AbstractColumnData {

    public CrawlDepthColumnData() {
        super("Crawl Depth", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.crawl_depth"), 90);
    }

    @Override
    public final Comparator<Integer> getComparator() {
        return new id1804985146();
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink data) {
        return depth(data);
    }

    public static Integer depth(uk.co.mivotor.seospider.data.AbstractLink data) {
        // When CrawlLimits.id1986286646 accepts the depth, null is returned so the cell is blank;
        // otherwise the depth itself is shown.
        return seo.spider.spider.CrawlLimits.id1986286646(data.id995128248()) ? null
                : data.id995128248();
    }
}
