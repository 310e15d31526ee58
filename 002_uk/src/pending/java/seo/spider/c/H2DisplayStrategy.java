package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1751938012;
import seo.spider.columndata.id1885630128;
import seo.spider.columndata.id256155793;
import seo.spider.columndata.id387761128;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id733702327;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Column layout for the H2 tab, with one updater built from the label and filter key name.
 */
public final class H2DisplayStrategy
extends AbstractDisplayStrategy {

    public H2DisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey, String label, id558649308 source) {
        super(results, H2DisplayStrategy.h2Columns(), "H2DisplayStrategy", List.of(new id256155793(results, label, seoElementFilterKey.name())), source, seoElementFilterKey);
    }

    private static List<id406866189> h2Columns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id387761128());
        // Two numbered pairs of columns, 1 and 2; the boolean marks the first pair.
        for (int i = 1; i <= 2; ++i) {
            boolean first = i == 1;
            arrayList.add(new id1751938012(i, first));
            arrayList.add(new id1885630128(i, first));
        }
        arrayList.add(new id1473264848());
        arrayList.add(new id1363816251());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return H2DisplayStrategy.h2Columns();
    }
}
