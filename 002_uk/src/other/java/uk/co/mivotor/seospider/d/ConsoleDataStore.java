package uk.co.mivotor.seospider.d;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.db.id1310657467;
import uk.co.mivotor.seospider.db.id1575318163;

/**
 * Data store that, for the console data key, resolves the value
 * through the supplied database using the stored reference
 */
public final class ConsoleDataStore extends uk.co.mivotor.seospider.api.metrics2.ApiMetrics {

    private final Supplier<id1310657467> supplier;

    public ConsoleDataStore(final uk.co.mivotor.seospider.storage.Normaliser storage, final Supplier<id1310657467> supplier) {
        super(storage);
        this.supplier = supplier;
    }

    @Override
    public Object get(String key) {
        // Only the console data key is redirected. The value stored under the reference key is
        // cast to String and resolved through the supplied database, while every other key reads
        // straight from storage.
        if (key.equals(id1575318163.id142006137.id1986286646())) {
            return supplier.get().id1434253325(
                    (String) super.id1986286646(id1575318163.id1986286646.id1986286646()));
        } else {
            return super.id1986286646(key);
        }

    }
}
