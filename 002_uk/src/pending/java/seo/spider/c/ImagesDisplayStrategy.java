package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1666320373;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id655640778;
import seo.spider.columndata.id662404217;
import seo.spider.columndata.id733702327;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed seven-column layout for the images tab; rebuilds ignore the view.
 */
public final class ImagesDisplayStrategy
extends AbstractDisplayStrategy {

    public ImagesDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, ImagesDisplayStrategy.imagesColumns(), "ImagesDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    private static List<id406866189> imagesColumns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id2105954258());
        arrayList.add(new id655640778());
        arrayList.add(new id1666320373());
        arrayList.add(new id1473264848());
        arrayList.add(new id1363816251());
        arrayList.add(new id662404217());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return ImagesDisplayStrategy.imagesColumns();
    }
}
