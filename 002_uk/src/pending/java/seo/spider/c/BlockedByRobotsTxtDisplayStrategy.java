package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id406866189;
import seo.spider.columndata.id446039869;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.columndata.id848500236;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed five-column layout for URLs blocked by robots.txt; rebuilds ignore the view and return the
 * same set.
 */
public final class BlockedByRobotsTxtDisplayStrategy
extends AbstractDisplayStrategy {

    public BlockedByRobotsTxtDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, BlockedByRobotsTxtDisplayStrategy.robotsColumns(), "BlockedByRobotsTxtDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    private static List<id406866189> robotsColumns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id79208047());
        arrayList.add(new id457932701());
        arrayList.add(new id848500236());
        arrayList.add(new id446039869());
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return BlockedByRobotsTxtDisplayStrategy.robotsColumns();
    }
}
