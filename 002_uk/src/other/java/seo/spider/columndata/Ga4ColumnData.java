/*
 * Binds a column to one GA4 header. The header's id406866189 value is passed for all three
 * superclass label arguments. The value type is the sort class of the metric item matched to the
 * header. Each row's value is fetched by handing the header's id142006137 key and the row to a GA4
 * lookup.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4ColumnData extends id406866189 {

    private final GA4ColumnHeader header;

    public Ga4ColumnData(GA4ColumnHeader header,
                         boolean checkInConfig) {
        super(header.id406866189(), header.id406866189(),
                header.id406866189(), 150, checkInConfig);
        this.header = header;
    }

    public final GA4ColumnHeader header() {
        return header;
    }

    @Override
    public final Class<?> id1986286646() {
        return uk.co.mivotor.seospider.api.ga4.metric_items.id1986286646.id1986286646(header).getSortClass();
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        return uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(
                header.id142006137(), data);
    }

    @Override
    public final String id142006137() {
        return id185793919();
    }
}
