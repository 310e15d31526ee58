package uk.co.mivotor.seospider.db;

import java.util.NoSuchElementException;

/**
 *
 * Empty result set implementation of {@link id2017611188} that returns nothing.
 */
public final class EmptyResultIterator implements id2017611188 {
    /**
     * Always empty, so callers can loop without a null check; next() throws as the Iterator
     * contract requires.
     */
    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final void close() {
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }
}
