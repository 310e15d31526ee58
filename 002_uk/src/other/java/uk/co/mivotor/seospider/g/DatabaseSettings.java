/*
 * Wraps a stored metrics record so that a read of the near-duplicate instances column is answered
 * by a database lookup keyed by the record's URL column. Every other key reads the stored value
 * through the parent class.
 */
package uk.co.mivotor.seospider.g;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.db.id1828583771;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class DatabaseSettings extends ApiMetrics {

    /**
     * Held as a supplier and resolved on each redirected read, not at construction.
     */
    private final Supplier<id1828583771> db;

    public DatabaseSettings(final Normaliser source, final Supplier<id1828583771> db) {
        super(source);
        this.db = db;
    }

    @Override
    public final Object get(final String key) {
        // Only this one key is redirected. The URL column value is cast to String, so a non-string
        // value there throws ClassCastException.
        if (key.equals(NearDuplicateColumns.nearDuplicateInstances.getName())) {
            return db.get().id1434253325((String) super.id1986286646(NearDuplicateColumns.urlColumn.getName()));
        }
        return super.id1986286646(key);
    }
}
