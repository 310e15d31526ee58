/*
 * Insertion-ordered map whose get and put lower-case string keys with Locale.ROOT, so "Home" and
 * "HOME" share one entry; a non-String key passed to get throws ClassCastException.
 */
package uk.co.mivotor.utils.fx.tree;

import java.util.LinkedHashMap;
import java.util.Locale;

final class CaseInsensitiveMap<T> extends LinkedHashMap<String, T> {

    @Override
    public T get(final Object key) {
        final String lowerKey = ( ( String )key ).toLowerCase( Locale.ROOT );
        return super.get( lowerKey );
    }

    @Override
    public T put(final String key, final T value) {
        final String lowerKey = key.toLowerCase( Locale.ROOT );
        return super.put( lowerKey, value );
    }
}
