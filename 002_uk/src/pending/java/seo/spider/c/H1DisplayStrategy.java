package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1706224008;
import seo.spider.columndata.id1828583771;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id572319816;
import seo.spider.columndata.id615660173;
import seo.spider.columndata.id733702327;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Column layout for the H1 tab, with one updater built from the label and filter key name.
 */
public final class H1DisplayStrategy
extends AbstractDisplayStrategy {

    public H1DisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey, String label, id558649308 source) {
        super(results, H1DisplayStrategy.h1Columns(), "H1DisplayStrategy", List.of(new id1706224008(results, label, seoElementFilterKey.name())), source, seoElementFilterKey);
    }

    private static List<id406866189> h1Columns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id572319816());
        // Two numbered pairs of columns, 1 and 2; the boolean marks the first pair.
        for (int i = 1; i <= 2; ++i) {
            boolean first = i == 1;
            arrayList.add(new id1828583771(i, first));
            arrayList.add(new id615660173(i, first));
        }
        arrayList.add(new id1473264848());
        arrayList.add(new id1363816251());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return H1DisplayStrategy.h1Columns();
    }
}
