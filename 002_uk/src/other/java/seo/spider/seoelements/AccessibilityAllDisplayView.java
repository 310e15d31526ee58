/*
 * Builds the column list for an accessibility display view and re-applies it when the view is
 * refreshed. The constructor passes a list from buildColumns to the superclass, and the band
 * override rebuilds the same list from the stored viewType. Columns always come in this order:
 * seven fixed columns, then one column per view type, then a closing column, then the page speed
 * metric columns that id630874349 appends.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.c.id558649308;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1625934193;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id630874349;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id762949364;
import seo.spider.columndata.id79208047;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.c.id896187477;

public final class AccessibilityAllDisplayView extends seo.spider.c.id142006137 {
    private final id896187477 viewType;

    public AccessibilityAllDisplayView(id1575318163 results, SeoElementFilterKey filterKey, id896187477 viewType) {
        // buildColumns is static and takes viewType as an argument because the super call must run
        // before this.viewType is assigned.
        super(results, buildColumns(viewType, results), "AccessibilityAllDisplayStrategy", id558649308.id1986286646, filterKey);
        this.viewType = viewType;
    }

    @Override
    protected final List<id406866189> id1986286646(seo.spider.results.id band) {
        // Uses the stored viewType, so a rebuilt list has the same type columns that the
        // constructor chose.
        return buildColumns(viewType, id1986286646);
    }

    @Override
    protected final void id1986286646(List<id406866189> columns) {
        id630874349.id1986286646(id1986286646.id142006137()
                .id1801461608(), id142006137_2, columns);
    }

    private static List<id406866189> buildColumns(id896187477 viewType, id1575318163 results) {
        List<id406866189> columns;
        (columns = new ArrayList<>()).add(new id733702327());
        columns.add(new seo.spider.columndata.id2105954258());
        columns.add(new id79208047());
        columns.add(new id457932701());
        columns.add(new id1473264848());
        columns.add(new id1363816251());
        columns.add(id762949364.id995128248());
        // In OVERVIEW mode every other enum constant gets a column in declaration order; for
        // example, OVERVIEW plus three other types gives three columns. Any other view type gets
        // exactly one column.
        if (viewType == id896187477.OVERVIEW)
            columns.addAll(Arrays.stream(id896187477.values())
                    .filter(t -> t != id896187477.OVERVIEW)
                    .map(id762949364::id1986286646)
                    .toList());
        else
            columns.add(id762949364.id1986286646(viewType));
        columns.add(new id1625934193());

        // Runs after the fixed columns, so whatever id630874349 adds comes after the closing
        // column.
        id630874349.id1986286646(results, PageSpeedMetricsItem.id945878610(), columns);

        return columns;
    }
}
