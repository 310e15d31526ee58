package seo.spider.columndata;

import java.util.Optional;

/**
 * Integer column counting unique structured data types on a row.
 */
public final class UniqueTypesColumnData extends id406866189 {

    public UniqueTypesColumnData() {
        super("Unique Types",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.unique_types"),
                100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137>
                opData;
        int ucount = 0;

        // Rows without structured data show 0 rather than empty.
        if ((opData = data.id2070281971()).isPresent())
            ucount = opData.get().id234677204();
        return ucount;
    }
}
