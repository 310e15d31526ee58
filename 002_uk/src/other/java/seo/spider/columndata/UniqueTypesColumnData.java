/*
 * Integer column for the number of unique structured data types on a row, read as id234677204 from
 * the raw structured data.
 */
package seo.spider.columndata;

import java.util.Optional;

public final class UniqueTypesColumnData extends AbstractColumnData {

    public UniqueTypesColumnData() {
        super("Unique Types",
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.structured_data.unique_types"),
                100);
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink data) {
        Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData>
                opData;
        int ucount = 0;

        // Rows without structured data show 0 rather than null.
        if ((opData = data.id2070281971()).isPresent())
            ucount = opData.get().id234677204();
        return ucount;
    }
}
