/*
 * Column for one Moz metric item. The id and title are both "Moz " plus the item's id142006137
 * text, and the value type comes from the item. The value for each record is looked up by
 * id234677204.id1986286646.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class MozMetricColumn extends id406866189 {

    private final MozMetricsItem item;

    private static final int WIDTH = 200;

    public MozMetricColumn(MozMetricsItem item) {
        super(mozName(item.id142006137()), mozName(item.id142006137()), WIDTH);
        this.item = item;
    }

    public static String mozName(String base) {
        return "Moz " + base;
    }

    @Override
    public final Class<?> id1986286646() {
        return item.id185793919();
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        return uk.co.mivotor.seospider.api.e.id234677204.id1986286646(id, item);
    }
}
