package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id1712180354;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id885660006;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Meta description parity layout: each compared column appears as a current and previous pair,
 * then a final column.
 */
public final class MetaDescriptionParityDisplayStrategy
extends AbstractDisplayStrategy {

    public MetaDescriptionParityDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, MetaDescriptionParityDisplayStrategy.parityColumns(results), "MetaDescriptionParityDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    /**
     * Order is current then previous for the first pair, followed by two current columns and then
     * two previous columns; the position indexes depend on this.
     */
    private static List<id406866189> parityColumns(id1575318163 results) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id1712180354(results, id.DIFF_CURRENT));
        arrayList.add(new id1712180354(results, id.DIFF_PREVIOUS));
        arrayList.add(new id885660006(results, id.DIFF_CURRENT));
        arrayList.add(new id1198138177(results, id.DIFF_CURRENT));
        arrayList.add(new id885660006(results, id.DIFF_PREVIOUS));
        arrayList.add(new id1198138177(results, id.DIFF_PREVIOUS));
        arrayList.add(new id2059448250());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return MetaDescriptionParityDisplayStrategy.parityColumns(this.results);
    }
}
