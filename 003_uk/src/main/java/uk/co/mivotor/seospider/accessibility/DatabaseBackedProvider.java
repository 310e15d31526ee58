/*
 * Metrics row that reads the compressed JSON column from a table when it is asked for, finding the
 * row by the row's URL, instead of taking it from its stored values; every other key is answered
 * by the base class.
 */
package uk.co.mivotor.seospider.accessibility;

import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.HreflangTable;
import uk.co.mivotor.seospider.tables.AxeCoreResultsColumns;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * An {@link ApiMetrics} that reads the compressed JSON column for a URL from the database.
 */
public final class DatabaseBackedProvider extends ApiMetrics {
    /**
     * Called again on every compressed-JSON lookup rather than once at construction.
     */
    private final Supplier<HreflangTable> databaseSupplier;
    
    public DatabaseBackedProvider(
        final Normaliser stringPool,
        final Supplier<HreflangTable> databaseSupplier) {
        super(stringPool);
        this.databaseSupplier = databaseSupplier;
    }
    
    @Override
    public final Object get(String key) {
        if (Objects.equals(key, AxeCoreResultsColumns.compressedJsonColumn.getName())) {
            // The URL must already be stored under the URL column key as a String, or this cast
            // fails.
            String url = (String) super.get(AxeCoreResultsColumns.urlColumn.getName());
            return databaseSupplier.get().getResultBytes(url);
        } else {
            return super.get(key);
        }
    }
}
