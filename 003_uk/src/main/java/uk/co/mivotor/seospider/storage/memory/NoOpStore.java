/*
 * A DataSource that keeps nothing: load and loadOrCreate hand back the same object they were
 * given, size is always 0, and lookup by key is refused.
 */
package uk.co.mivotor.seospider.storage.memory;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.storage.DataSource;

public final class NoOpStore implements DataSource {

    @Override
    public AbstractLink load(AmpResult data) {
        return data;
    }

    @Override
    public AbstractLink loadOrCreate(AmpResult data) {
        return data;
    }

    @Override
    public AbstractLink loadByKey(String key) {
        // No records are kept, so there is nothing a key could find.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {}

    @Override
    public void startImport() {
        // Nothing is stored, so there is no import to start.
    }

    @Override
    public void flush() {}

    @Override
    public int size() {
        return 0;
    }

}
