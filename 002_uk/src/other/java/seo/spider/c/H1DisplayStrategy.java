/*
 * Builds the H1 tab's eight columns: address, id572319816, two numbered pairs of columns, then the
 * two indexability columns. The constructor also passes a one-element list holding an id1706224008
 * built from the results, the label and the filter key's name. The sort comes from the caller.
 * Rebuilds return the same layout whatever the view.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.id1706224008;
import seo.spider.columndata.id1828583771;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.id572319816;
import seo.spider.columndata.id615660173;
import seo.spider.columndata.AddressColumnData;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Column layout for the H1 tab, with one updater built from the label and filter key name.
 */
public final class H1DisplayStrategy
extends DisplayStrategy {

    public H1DisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey, String label, SortData source) {
        // List.of gives an unmodifiable one-element list. The key's name() string, not the key
        // itself, is passed to id1706224008.
        super(results, H1DisplayStrategy.h1Columns(), "H1DisplayStrategy", List.of(new id1706224008(results, label, seoElementFilterKey.name())), source, seoElementFilterKey);
    }

    private static List<AbstractColumnData> h1Columns() {
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new id572319816());
        // Two numbered pairs of columns, 1 and 2; the boolean marks the first pair.
        for (int i = 1; i <= 2; ++i) {
            boolean first = i == 1;
            // Each pass adds id1828583771 before id615660173, so the order is 1, 1, 2, 2. The pair
            // for i = 1 gets true and the pair for i = 2 gets false.
            arrayList.add(new id1828583771(i, first));
            arrayList.add(new id615660173(i, first));
        }
        // The indexability columns end up at positions 6 and 7 (0-based), after the address,
        // id572319816 and the four loop columns.
        arrayList.add(new IndexabilityColumnData());
        arrayList.add(new IndexabilityStatusColumn());
        return arrayList;
    }

    /**
     * The view is ignored, and a fresh list is built on each call.
     */
    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return H1DisplayStrategy.h1Columns();
    }
}
