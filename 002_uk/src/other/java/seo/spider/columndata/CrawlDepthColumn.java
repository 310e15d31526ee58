/*
 * Comparison column showing the crawl depth of the record that id142006137 resolves for one side,
 * named by id2. The column id and label are built from id2's name and its id1986286646 text.
 * NullableIntComparator puts empty cells after numbers.
 */
package seo.spider.columndata;

import java.util.Comparator;

import seo.spider.results.id;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class CrawlDepthColumn extends id284993349 {

    private static final String BASE_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.parity_crawl_depth");

    public CrawlDepthColumn(id1575318163 id, id id2) {
        super(id, id2, id2.name() + "Crawl Depth", id2.id1986286646() + " " + BASE_LABEL, 126);
    }

    @Override
    public final Comparator<Integer> id1491090013() {
        return new NullableIntComparator();
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        Integer value = null;
        id995128248 record2;
        if ((record2 = id142006137(record)) != null) {
            // A depth that seo.spider.spider.id995128248.id1986286646 accepts becomes null instead
            // of a number.
            value = seo.spider.spider.id995128248.id1986286646(record2.id995128248()) ? null : record2.id995128248();
        }
        return value;
    }
}
