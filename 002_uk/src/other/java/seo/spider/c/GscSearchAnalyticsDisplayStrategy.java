/*
 * Picks columns by spider mode. API mode gives one fixed column plus the column group returned by
 * id438774257. Any other mode puts four more fixed columns before that same group. The choice is
 * made from results alone, both at construction and on every rebuild. The addColumnsC hook hands
 * the map, the collecting list and the filter key to id413753783, so the base class notifies its
 * listener whenever that helper adds columns.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id413753783;
import seo.spider.columndata.id438774257;
import seo.spider.columndata.id580187568;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class GscSearchAnalyticsDisplayStrategy
extends AbstractDisplayStrategy {

    public GscSearchAnalyticsDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey) {
        super(results, GscSearchAnalyticsDisplayStrategy.initialColumns(results), "GSCSearchAnalyticsDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    private static List<id406866189> initialColumns(id1575318163 results) {
        // Mode is read again on every call, so a rebuild picks up a change of mode.
        boolean apiMode = results.id142006137().id1500234459() == SpiderMode.API;
        if (apiMode) {
            return GscSearchAnalyticsDisplayStrategy.apiColumns(results);
        }
        return GscSearchAnalyticsDisplayStrategy.defaultColumns(results);
    }

    private static List<id406866189> defaultColumns(id1575318163 results) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id79208047());
        arrayList.add(new id580187568(1));
        arrayList.add(new id1473264848());
        arrayList.add(new id1363816251());
        arrayList.addAll(id438774257.id1986286646(results.id142006137()));
        return arrayList;
    }

    private static List<id406866189> apiColumns(id1575318163 results) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.addAll(id438774257.id1986286646(results.id142006137()));
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return GscSearchAnalyticsDisplayStrategy.initialColumns(this.results);
    }

    @Override
    protected final void addColumnsC(List<id406866189> list) {
        // Whatever this helper appends to the list makes the base method re-derive the visible
        // columns and call the listener.
        id413753783.id1986286646(this.columnMap, list, this.filterKey);
    }
}
