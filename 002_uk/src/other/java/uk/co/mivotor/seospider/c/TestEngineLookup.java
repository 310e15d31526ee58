/*
 * Overrides the parent lookup so that a get for the compressed JSON column returns a value
 * computed by the supplied id995128248 instead. Every other key goes to the parent unchanged.
 */
package uk.co.mivotor.seospider.c;

import java.util.Objects;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.db.TableColumns;
import uk.co.mivotor.seospider.db.id995128248;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class TestEngineLookup extends uk.co.mivotor.seospider.api.metrics2.ApiMetrics {

    private final Supplier<id995128248> engineSupplier;

    public TestEngineLookup(final Normaliser parentContext,
                            final Supplier<id995128248> testEngineSupplier) {
        super(parentContext);

        this.engineSupplier = testEngineSupplier;
    }

    @Override
    public Object get(final String key) {
        if (Objects.equals(key, TableColumns.compressedJsonColumn.id1986286646())) {
            // The URL column value is cast to String, so a non-String value there throws
            // ClassCastException.
            final String testEngineId = (String) super.id1986286646(TableColumns.urlColumn.id1986286646());
            // The supplier is called on every lookup rather than being cached, so each call uses
            // whatever instance the supplier currently provides.
            return engineSupplier.get().id1434253325(testEngineId);
        } else {
            return super.id1986286646(key);
        }
    }
}
