package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1140336319;
import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id885660006;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Page title parity layout: a current and previous title column, then the current pair, the
 * previous pair and a final column.
 */
public final class PageTitleParityDisplayStrategy
extends AbstractDisplayStrategy {

    public PageTitleParityDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, PageTitleParityDisplayStrategy.parityColumns(results), "PageTitleParityDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    /**
     * Only the title columns differ from the meta description parity layout; the remaining order
     * is the same.
     */
    private static List<id406866189> parityColumns(id1575318163 results) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id1140336319(results, id.DIFF_CURRENT));
        arrayList.add(new id1140336319(results, id.DIFF_PREVIOUS));
        arrayList.add(new id885660006(results, id.DIFF_CURRENT));
        arrayList.add(new id1198138177(results, id.DIFF_CURRENT));
        arrayList.add(new id885660006(results, id.DIFF_PREVIOUS));
        arrayList.add(new id1198138177(results, id.DIFF_PREVIOUS));
        arrayList.add(new id2059448250());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return PageTitleParityDisplayStrategy.parityColumns(this.results);
    }
}
