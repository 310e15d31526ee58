/*
 * Builds the column set for all custom search results: four fixed columns, then one column per
 * entry in the custom search config that belongs to the view. A single updater made from the label
 * and results is passed up, so the row and view methods of the base class can add columns later. A
 * rebuild reads the config again, so the number of per-search columns follows its current size.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id2028265146;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.id346525037;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

public final class AllCustomDisplayStrategy
extends AbstractDisplayStrategy {

    public AllCustomDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey, id view, String label) {
        // The updater list holds exactly one entry, created once for the life of this strategy.
        super(results, AllCustomDisplayStrategy.allCustomColumns(results, view), "AllCustomDisplayStrategy", List.of(new id346525037(label, results)), id558649308.id1986286646, seoElementFilterKey);
    }

    private static List<id406866189> allCustomColumns(id1575318163 results, id view) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id2105954258());
        arrayList.add(new id79208047());
        arrayList.add(new id457932701());
        AllCustomDisplayStrategy.addCustomFields(arrayList, results, view);
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return AllCustomDisplayStrategy.allCustomColumns(this.results, view);
    }

    /**
     * Columns are numbered from 1 while the config is read from index 0, so a config with three
     * entries gives columns 1, 2 and 3. It is package-private and static so other strategies in
     * this package can append the same columns.
     */
    static void addCustomFields(List<id406866189> list, id1575318163 results, id view) {
        SpiderCustomSearchConfig spiderCustomSearchConfig = results.id1986286646(view).id1432038781().id1575041401();
        for (int i = 0; i < spiderCustomSearchConfig.id185793919(); ++i) {
            CustomSearchInfo customSearchInfo = spiderCustomSearchConfig.id1986286646(i);
            // A column is active only when both flags of its search entry are true. Inactive
            // entries still get a column.
            boolean active = customSearchInfo.id1986286646() && customSearchInfo.id499292051().id142006137();
            list.add(new id2028265146(i + 1, spiderCustomSearchConfig, active));
        }
    }
}
