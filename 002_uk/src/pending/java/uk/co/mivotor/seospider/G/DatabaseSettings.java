package uk.co.mivotor.seospider.g;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.db.id1828583771;
import uk.co.mivotor.seospider.db.id413753783;
import uk.co.mivotor.seospider.storage.id1310657467;

public final class DatabaseSettings extends id1986286646 {

    private final Supplier<id1828583771> db;

    public DatabaseSettings(final id1310657467 source, final Supplier<id1828583771> db) {
        super(source);
        this.db = db;
    }

    /**
     * Intercepts one key and answers it from the database, looked up by the value stored under
     * another key; every other key falls through to the source.
     */
    @Override
    public final Object id1986286646(final String key) {
        if (key.equals(id413753783.id406866189.id1986286646())) {
            // The database supplier is resolved on each lookup of this key, not at construction.
            return db.get().id1434253325((String) super.id1986286646(id413753783.id1986286646.id1986286646()));
        }
        return super.id1986286646(key);
    }
}
