/*
 * Builds the H2 tab's eight columns: address, id387761128, two numbered pairs of columns, then the
 * two indexability columns. The constructor also passes one id256155793 made from the results, the
 * label and the filter key's name, and it takes the caller's sort. Every rebuild returns the same
 * layout.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.id1751938012;
import seo.spider.columndata.id1885630128;
import seo.spider.columndata.id256155793;
import seo.spider.columndata.id387761128;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Column layout for the H2 tab, with one updater built from the label and filter key name.
 */
public final class H2DisplayStrategy
extends DisplayStrategy {

    public H2DisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey, String label, SortData source) {
        // The extra list is unmodifiable and holds exactly one element. The key is passed only
        // through its name() string.
        super(results, H2DisplayStrategy.h2Columns(), "H2DisplayStrategy", List.of(new id256155793(results, label, seoElementFilterKey.name())), source, seoElementFilterKey);
    }

    private static List<AbstractColumnData> h2Columns() {
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new id387761128());
        // Two numbered pairs of columns, 1 and 2; the boolean marks the first pair.
        for (int i = 1; i <= 2; ++i) {
            boolean first = i == 1;
            // On each pass id1751938012 comes before id1885630128. For example, i = 1 adds both
            // with true at positions 2 and 3, and i = 2 adds both with false at positions 4 and 5.
            arrayList.add(new id1751938012(i, first));
            arrayList.add(new id1885630128(i, first));
        }
        // The two indexability columns close the list at positions 6 and 7.
        arrayList.add(new IndexabilityColumnData());
        arrayList.add(new IndexabilityStatusColumn());
        return arrayList;
    }

    /**
     * The DiffType is not used, so comparison views get the same columns.
     */
    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return H2DisplayStrategy.h2Columns();
    }
}
