/*
 * Adapts one PageSpeedMetricsItem into a table column. The column's type, text formatting and
 * identifier come from the item. Its cell value is read from the row's stored result, keyed by the
 * row's key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class PageSpeedMetricColumn extends id406866189 {

    private final PageSpeedMetricsItem item;

    PageSpeedMetricColumn(PageSpeedMetricsItem item) {
        // The trailing true is a fixed constructor flag shared by every column of this kind.
        super(item.id406866189(), item.id185793919(), item.id(), item.id234677204(), true);
        this.item = item;
    }

    @Override
    public final Class<?> id1986286646() {
        return item.id1434253325().id1986286646();
    }

    @Override
    public final String id1986286646(Object value) {
        // The item's formatter must return a String, or this cast throws ClassCastException.
        return (String) item.id499292051().apply(value);
    }

    @Override
    public final String id142006137() {
        return item.id();
    }

    @Override
    protected final Object id1986286646(id995128248 row) {
        final Object value;
        final uk.co.mivotor.seospider.api.h.id1986286646 result = row.id1986286646().id2017611188().id995128248().id142006137(row.id945878610());

        // A missing result or a failed check on it gives a null cell. The metric is extracted only
        // from a result that passes.
        if (result != null && result.id406866189()) {
            value = result.id1986286646(item.id142006137());
        } else {
            value = null;
        }

        return value;
    }
}
