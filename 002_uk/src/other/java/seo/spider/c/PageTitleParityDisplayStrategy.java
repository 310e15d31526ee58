/*
 * Has the same layout as the meta description parity strategy, except that the second and third
 * columns are id1140336319 for current and previous. The strategy passes DisplayStrategy eight
 * comparison columns built from the results, with sorting set to SortData.NONE. A rebuild produces
 * a new list each time and ignores the view.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1140336319;
import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

public final class PageTitleParityDisplayStrategy
extends DisplayStrategy {

    public PageTitleParityDisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey) {
        super(results, PageTitleParityDisplayStrategy.parityColumns(results), "PageTitleParityDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    private static List<AbstractColumnData> parityColumns(CrawlContext results) {
        // Column positions: 0 address, 1 and 2 current and previous id1140336319, 3 and 4 current
        // indexability and id1198138177, 5 and 6 the previous pair, 7 id2059448250.
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new id1140336319(results, DiffType.DIFF_CURRENT));
        arrayList.add(new id1140336319(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new IndexabilityColumn(results, DiffType.DIFF_CURRENT));
        arrayList.add(new id1198138177(results, DiffType.DIFF_CURRENT));
        arrayList.add(new IndexabilityColumn(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new id1198138177(results, DiffType.DIFF_PREVIOUS));
        arrayList.add(new id2059448250());
        return arrayList;
    }

    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return PageTitleParityDisplayStrategy.parityColumns(this.results);
    }
}
