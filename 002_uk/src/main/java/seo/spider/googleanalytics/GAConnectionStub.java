/*
 * Stands in for a Google Analytics connection that never connects: it reports itself disconnected
 * with an empty site URL, ignores writes, and throws on connect or when asked for its connected
 * property. Its settings store, built from a storage path, is the one piece of state callers can
 * read back.
 */
package seo.spider.googleanalytics;

import com.google.api.services.analytics.model.Segments;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.seospider.api.API;

/**
 * GA connection that never actually connects; most operations are no-ops.
 */
public final class GAConnectionStub implements GAConnection {
    private final uk.co.mivotor.utils.google.auth.SettingsStore store;

    private Segments segments = null;

    /**
     * Package-private, so only code in this package builds it; settings go to an account store
     * under the given path with the name analytics.
     */
    GAConnectionStub(final Path storage) {
        this.store = new uk.co.mivotor.utils.accounts.storage.AccountFileStore<>(storage, "analytics");
    }

    @Override
    public String getAccountName() {
        return API.API_GA.getName();
    }

    @Override
    public void connect(final String s, final Consumer<String> consumer, final BooleanSupplier isCancelled) {
        // Throws rather than returning quietly, so any attempt to connect through the stub fails
        // at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String getSiteUrl() {
        return "";
    }

    public void setSiteUrl(final String s) {
        // no-op
    }

    @Override
    public uk.co.mivotor.utils.google.auth.SettingsStore getSettings() {
        return store;
    }

    public ReadOnlyBooleanProperty connectedProperty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeValue(final String name, final String value) {
        // no-op
    }
}
