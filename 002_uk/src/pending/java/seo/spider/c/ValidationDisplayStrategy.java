package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id188320830;
import seo.spider.columndata.id1884874179;
import seo.spider.columndata.id1970062486;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.id2127871556;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id655640778;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed column layout for the validation tab; the view is ignored on rebuild, so the same eleven
 * columns always come back before the flag column is added.
 */
public final class ValidationDisplayStrategy
extends AbstractDisplayStrategy {

    public ValidationDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, ValidationDisplayStrategy.validationColumns(), "ValidationDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    private static List<id406866189> validationColumns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id2105954258());
        arrayList.add(new id79208047());
        arrayList.add(new id457932701());
        arrayList.add(new id1473264848());
        arrayList.add(new id1363816251());
        arrayList.add(new id655640778());
        arrayList.add(new id1884874179());
        arrayList.add(new id188320830());
        arrayList.add(new id2127871556());
        arrayList.add(new id1970062486());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return ValidationDisplayStrategy.validationColumns();
    }
}
