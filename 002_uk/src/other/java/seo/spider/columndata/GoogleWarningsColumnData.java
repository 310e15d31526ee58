/*
 * Supplies a table column whose value for each row is a warning count taken from the row's
 * optional structured data, reported to the table as an Integer.
 */
package seo.spider.columndata;

import java.util.Optional;

/**
 * Integer column of Google warnings from structured data.
 */
public final class GoogleWarningsColumnData extends AbstractColumnData {

    public GoogleWarningsColumnData() {
        super("Google Warnings",
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.structured_data.google_warnings"),
                120);
    }

    @Override
    public final Class<?> getValueType() {
        // Integer matches the boxed count that setVisible returns, including its 0 fallback.
        return Integer.class;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink data) {
        final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData>
                opData;
        // Rows without structured data count as 0 warnings.
        return (opData = data.id2070281971()).isPresent() ?
                opData.get().id406866189() : 0;
    }

}
