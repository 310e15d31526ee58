/*
 * Supplies a fixed set of comparison columns to DisplayStrategy: an address column and then
 * current and previous columns built from the same results. Sorting is set to SortData.NONE. Every
 * rebuild creates new column objects in the same order, whatever the view.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id1712180354;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MetaDescriptionParityDisplayStrategy
extends DisplayStrategy {

    public MetaDescriptionParityDisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey) {
        super(results, MetaDescriptionParityDisplayStrategy.parityColumns(results), "MetaDescriptionParityDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    private static List<AbstractColumnData> parityColumns(CrawlContext results) {
        // Order: address, the id1712180354 pair (current then previous), indexability and
        // id1198138177 for current, then the same two for previous, and finally id2059448250.
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new id1712180354(results, DiffType.DIFF_CURRENT));
        arrayList.add(new id1712180354(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new IndexabilityColumn(results, DiffType.DIFF_CURRENT));
        arrayList.add(new id1198138177(results, DiffType.DIFF_CURRENT));
        arrayList.add(new IndexabilityColumn(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new id1198138177(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new id2059448250());
        return arrayList;
    }

    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return MetaDescriptionParityDisplayStrategy.parityColumns(this.results);
    }
}
