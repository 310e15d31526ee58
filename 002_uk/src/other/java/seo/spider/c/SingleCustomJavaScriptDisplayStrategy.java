/*
 * Shows one custom JavaScript entry. The constructor takes a 1-based number, and the columns use
 * the matching 0-based index. Three fixed columns always appear; one more is added only when the
 * custom JavaScript config for the view enables it. A single updater receives the label, the
 * filter key name and the original 1-based number, so the row and view methods of the base class
 * can add columns for that entry.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1171523547;
import seo.spider.columndata.id1922569416;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

public final class SingleCustomJavaScriptDisplayStrategy
extends AbstractDisplayStrategy {
    /**
     * 0-based, for example customNumber 3 is stored as 2. It is used for rebuilds.
     */
    private final int customIndex;

    public SingleCustomJavaScriptDisplayStrategy(id1575318163 results, SeoElementFilterKey seoElementFilterKey, id view, String label, int customNumber) {
        // The index is computed inline here because the field is not yet assigned while the
        // superclass constructor runs and calls jsColumns.
        super(results, SingleCustomJavaScriptDisplayStrategy.jsColumns(results, view, customNumber - 1), "SingleCustomJavaScriptDisplayStrategy", List.of(new id1171523547(label, seoElementFilterKey.name(), results, view, customNumber)), id558649308.id1986286646, seoElementFilterKey);
        this.customIndex = customNumber - 1;
    }

    private static List<id406866189> jsColumns(id1575318163 results, id view, int customIndex) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        arrayList.add(new id733702327());
        arrayList.add(new id79208047());
        arrayList.add(new id457932701());
        SpiderCustomJavaScriptConfig spiderCustomJavaScriptConfig = results.id1986286646(view).id1432038781().id990626564();
        // The flag is read on every build, so a rebuild adds or drops the extra column as the
        // config changes.
        if (spiderCustomJavaScriptConfig.id185793919()) {
            arrayList.add(new id1922569416(customIndex, 0, results, view));
        }
        return arrayList;
    }

    @Override
    protected final List<id406866189> buildColumns(id view) {
        return SingleCustomJavaScriptDisplayStrategy.jsColumns(this.results, view, this.customIndex);
    }
}
