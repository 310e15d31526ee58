/*
 * Metrics whose JSON column is not held in memory. A read of that key fetches the raw JSON for
 * this entry's URL from the inspection table and parses it, while every other key reads the stored
 * values.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.function.Supplier;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.db.UrlInspectionColumns;
import uk.co.mivotor.seospider.db.UrlInspectionTable;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * {@link ApiMetrics} implementation that handles inspection JSON.
 */
public final class InspectionMetrics extends ApiMetrics {
    private final Supplier<UrlInspectionTable> resultSupplier;

    public InspectionMetrics(StringPool storage, Supplier<UrlInspectionTable> resultSupplier) {
        super(storage);
        this.resultSupplier = resultSupplier;
    }

    @Override
    public Object get(String columnKey) {
        if (columnKey.equals(InspectionColumn.JSON.getColumnKey())) {
            // the JSON is loaded from the table on demand
            final String url = (String) super.get(UrlInspectionColumns.URL.getColumnKey());
            ByteArray json = resultSupplier.get().selectJson(url);
            // The JSON is fetched and parsed again on every read, with nothing cached here.
            return InspectionColumn.JSON.getParser().apply(json);
        } else {
            return super.get(columnKey);
        }
    }
}
