/*
 * Metrics view in which the near-duplicate instances key is not served from stored values. That
 * data is fetched through the supplied settings object, using this row's URL column as the lookup
 * key. Every other key falls through to the parent.
 */
package uk.co.mivotor.seospider.similarity;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;
import uk.co.mivotor.seospider.tables.AppSettings;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class DatabaseBackedApi extends ApiMetrics {

    private final Supplier<AppSettings> databaseSupplier;

    public DatabaseBackedApi(Normaliser stringPool, Supplier<AppSettings> databaseSupplier) {
        super(stringPool);
        this.databaseSupplier = databaseSupplier;
    }

    @Override
    public final Object get(String key) {
        if (key.equals(NearDuplicateColumns.nearDuplicateInstances.getName())) {
            // The supplier is invoked on each such lookup, so the object it currently returns is
            // used.
            return this.databaseSupplier.get().findData((String)super.get(NearDuplicateColumns.urlColumn.getName()));
        }
        return super.get(key);
    }
}
