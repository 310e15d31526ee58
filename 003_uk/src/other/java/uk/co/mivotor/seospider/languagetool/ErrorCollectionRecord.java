package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.db.LanguageErrorColumns;
import uk.co.mivotor.seospider.db.LanguageErrorTable;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * ApiMetrics which loads the language error data from the LanguageErrorTable
 * when it is requested through the normal column api.
 *
 */
public final class ErrorCollectionRecord extends ApiMetrics {

    /**
     * Supplies the LanguageErrorTable only when the error data is requested.
     */
    private final Supplier<LanguageErrorTable> storeSupplier;

    public ErrorCollectionRecord(StringPool dataSource, Supplier<LanguageErrorTable> storeSupplier) {
        super(dataSource);
        this.storeSupplier = storeSupplier;
    }

    /**
     * The error data column is fetched lazily from the table, using the shared key held in this
     * record; every other key is read directly from the stored metrics.
     */
    @Override
    public final Object get(String key) {

        // special case to fetch the error data from the table when requested
        if (key.equals(LanguageErrorColumns.errorDataColumn.getName())) {
            // The supplier is only called for this column, so other lookups never touch the table.
            final LanguageErrorTable table = storeSupplier.get();
            final String sharedKey = (String) super.get(LanguageErrorColumns.sharedKeyColumn.getName());
            Object result = table.loadErrorData(sharedKey);
            return result;
        }

        // otherwise default to the ApiMetrics impl
        return super.get(key);
    }

}
