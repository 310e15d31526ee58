/*
 * Describes a connectable account session that exposes its settings store and site URL, plus a
 * hook that persists single key/value settings.
 */
package seo.spider.google.common;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import uk.co.mivotor.utils.google.auth.SettingsStore;

public interface SessionSettings
{
    void disconnect();
    boolean isConnected();
    void connect( String acc, Consumer<String> authCallback, BooleanSupplier isCancelled );
    String getAccountName();
    SettingsStore getSettings();
    String getSiteUrl();

    // implementation handles the actual storing
    void storeValue( String key, String value );

    /**
     * Updates the in-memory settings first and then persists, so if storeValue throws, the store
     * already holds the new value.
     */
    default void saveAndApply( String key, String value )
    {
        getSettings().put( key, value );
        storeValue( key, value );
    }
}
