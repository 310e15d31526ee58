/*
 * Gives the robots-blocked table the same five columns at construction and on every rebuild, with
 * no sort. The address column comes first and id446039869 comes last. Both the constructor and
 * buildColumns call robotsColumns, so that method is the only place to change the layout.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.id446039869;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed five-column layout for URLs blocked by robots.txt; rebuilds ignore the view and return the
 * same set.
 */
public final class BlockedByRobotsTxtDisplayStrategy
extends DisplayStrategy {

    public BlockedByRobotsTxtDisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey) {
        super(results, BlockedByRobotsTxtDisplayStrategy.robotsColumns(), "BlockedByRobotsTxtDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    /**
     * Each call creates a new list and new column objects, so the constructor and each rebuild get
     * separate instances.
     */
    private static List<AbstractColumnData> robotsColumns() {
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        arrayList.add(new AddressColumnData());
        arrayList.add(new StatusCodeColumn());
        arrayList.add(new StatusColumn());
        arrayList.add(new InlinksColumnData());
        arrayList.add(new id446039869());
        return arrayList;
    }

    /**
     * The view argument is ignored, so every DiffType gets the same layout.
     */
    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        return BlockedByRobotsTxtDisplayStrategy.robotsColumns();
    }
}
