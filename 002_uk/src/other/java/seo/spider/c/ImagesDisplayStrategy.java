/*
 * Gives the images tab a fixed seven-column layout with no sort. It starts with the address column
 * and ends with id662404217. PageSizeColumn is the only column taken from the
 * uk.co.mivotor.seospider.columns package. The constructor and buildColumns both call
 * imagesColumns.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.id1666320373;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import seo.spider.columndata.id662404217;
import seo.spider.columndata.AddressColumnData;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed seven-column layout for the images tab; rebuilds ignore the view.
 */
public final class ImagesDisplayStrategy
extends DisplayStrategy {

    public ImagesDisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey) {
        super(results, ImagesDisplayStrategy.imagesColumns(), "ImagesDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    /**
     * The list and its columns are created anew on each call, so no instance is shared between
     * builds.
     */
    private static List<AbstractColumnData> imagesColumns() {
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new id2105954258());
        // PageSizeColumn sits at index 2, between id2105954258 and id1666320373.
        arrayList.add(new PageSizeColumn());
        arrayList.add(new id1666320373());
        // The indexability pair sits at indexes 4 and 5, just before the last column.
        arrayList.add(new IndexabilityColumnData());
        arrayList.add(new IndexabilityStatusColumn());
        arrayList.add(new id662404217());
        return arrayList;
    }

    /**
     * The view is ignored, so every DiffType returns this layout.
     */
    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return ImagesDisplayStrategy.imagesColumns();
    }
}
