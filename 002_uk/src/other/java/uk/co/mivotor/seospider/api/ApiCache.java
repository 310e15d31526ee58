/*
 * Wraps a store built from a cache path: lookup passes straight through to it, and the release
 * override calls the store's no-argument method and then drops the reference.
 */
package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

public final class ApiCache extends uk.co.mivotor.util.id1986286646 {
    private id1813236583 store;

    ApiCache(final int cacheKey, 
            final id1922569416 cacheStore, 
            final Path cache) {
        super(cacheKey, cacheStore);
        this.store = new id1813236583(cache);
    }

    public final uk.co.mivotor.seospider.api.g.id1986286646 lookup(final String key, 
            final boolean serializeCache, final int cacheTimeout) {
        return this.store.id1986286646(key, serializeCache, cacheTimeout);
    }

    @Override
    public final void id142006137() {
        // After this the field is null, so lookup must not be called again on this instance.
        this.store.id1986286646();
        this.store = null;
    }

    @Override
    protected final void id185793919() {
    }
}
