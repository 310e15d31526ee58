/*
 * Keeps the live GA4 session for one configuration path: the admin and data services, the account
 * list, the current account name and an observable connected flag. Connecting reuses or creates a
 * stored user in the ga4 store and fills the fields from GA4Clients.connect. For a new user it
 * also saves a starter config with the first account and property. Connects and disconnects are
 * reported to the listener. Renaming a user rewrites every scheduled task that refers to the old
 * name.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.id1500234459;
import uk.co.mivotor.seospider.scheduler.id945878610;

public class GA4Connection implements seo.spider.google.b.id1986286646 {
    private static final Logger LOG = LogManager.getLogger(GA4Connection.class);
    
    private final id1500234459 listener;
    private final Path path;
    private final uk.co.mivotor.utils.r.a.id1986286646 store;
    /**
     * Only the connect and disconnect methods set it; other code sees it through the read-only
     * property.
     */
    private final BooleanProperty connected = new SimpleBooleanProperty();        
    /**
     * Empty until a connect succeeds or the setter assigns a name. getAccountConfig looks configs
     * up by it.
     */
    private String accountName = "";
    private uk.co.mivotor.seospider.api.ga4.b.a.id185793919 adminService = null;
    private uk.co.mivotor.seospider.api.ga4.b.b.id1986286646 dataService = null;
    /**
     * Null before the first successful connect.
     */
    private List<uk.co.mivotor.seospider.api.ga4.b.a.id142006137> accounts;
    
    public GA4Connection(Path pPath, id1500234459 pListener) {
        path = pPath;
        listener = pListener;
        store = new uk.co.mivotor.utils.r.a.id142006137(path, "ga4");
    }
    
    @Override
    public final String id406866189() {
        return uk.co.mivotor.seospider.api.API.API_GA4.id1986286646();
    }
    
    public final uk.co.mivotor.seospider.api.ga4.b.a.id185793919 getAdminService() {
        return adminService;
    }
    
    public final uk.co.mivotor.seospider.api.ga4.b.b.id1986286646 getDataService() {
        return dataService;
    }

    @Override
    public final void id1986286646(final String pAccountName, final Consumer<String> pOnAuthConsent) {
        LOG.info(() -> "Connecting to "+(pAccountName == null ? "new GA account" : "existing GA account "+ pAccountName));
        
        try {
            // A null pAccountName means a new user and is passed to the store unchanged. The
            // returned file goes to GA4Clients.connect.
            final File path = store.id185793919(pAccountName);
            final id142006137 conn = GA4Clients.connect(path, pOnAuthConsent);
            
            dataService = conn.id142006137();
            adminService = conn.id1986286646();
            accounts = conn.id185793919();
            
            if (pAccountName == null) {
                // The new user's name is derived from a localized base name and the names the
                // store already holds. A config is then saved for it, preselecting the first
                // account and its first property when present; the data stream fields are left
                // null.
                accountName = uk.co.mivotor.utils.H.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.user_account.new"), store.id142006137());
                final var cb = new GA4AccountConfigBuilder()
                        .setUserName(accountName);
                if (accounts != null && !accounts.isEmpty()) {
                    final var account = accounts.getFirst();
                    cb.setAccount(account.id142006137(), account.id185793919());

                    final var properties = account.id406866189();
                    if (!properties.isEmpty()) {
                        final var property = properties.getFirst();
                        cb.setProperty(property.id1986286646(), property.id142006137());
                    }
                }
                store.id1986286646(accountName, cb.build());
            } else {
                accountName = pAccountName;
            }
            // Set only after the services, the accounts and any new config are in place, so the
            // listener notified next sees a complete connection.
            connected.set(true);
            listener.id1986286646();
            LOG.info(() -> "Connected to GA4 account "+ accountName);
        } catch (final Exception ex) {
            // On any failure the flag is reset and the listener is told through disconnect. A
            // disconnect failure is only logged, so the original exception still reaches the
            // caller.
            LOG.warn(() -> "Failed to connect, cleaning up "+ ex, ex);
            
            try {
                id();
            } catch (final Exception ex1) {
                LOG.warn(() -> "Failed to disconnect, ignoring "+ ex1);
            }
            
            // Rethrowing an Exception compiles without a throws clause because the try block
            // declares no checked exceptions. An undeclared IOException from GA4Clients.connect
            // still propagates as is.
            throw ex;
        }
    }

    @Override
    public final void id() {
        // Only clears the flag and notifies the listener; the services and the account list keep
        // their last values.
        LOG.info("Disconnecting from GA4 account");
        connected.set(false);
        listener.id142006137();        
    }

    @Override
    public final boolean id234677204() {
        return connected.get();
    }

    @Override
    public final ReadOnlyBooleanProperty id499292051() {
        return connected;
    }

    @Override
    public final uk.co.mivotor.utils.r.a.id1986286646 id247932021() {
        return store;
    }
    
    @Override
    public final String id1434253325() {
        return accountName;
    }

    @Override
    public final void id1986286646(final String pName) {
        accountName = pName;
    }
    
    @Override
    public final void id1986286646(final String pOldName, final String pNewName) {
        // Finds scheduled tasks whose GA4 config names pOldName and gives each a copy of that
        // config carrying pNewName. Each task is then saved through a new scheduler manager; the
        // store itself is not touched here.
        final var scheduler = id945878610.id1986286646();

        // check for tasks with the old user and update them to use the new user account name
        final var tasks = scheduler.id1986286646();
        if (tasks.id1986286646().id185793919()) {
            tasks.id185793919().stream()
                    .filter(t -> t.id1986286646(uk.co.mivotor.seospider.api.API.API_GA4).id())
                    .filter(t -> ((GA4AccountConfig) t.id1986286646(uk.co.mivotor.seospider.api.API.API_GA4).id406866189()).id1986286646().equals(pOldName))
                    .forEach(t -> {
                        // Taken before the config is replaced below; both it and the changed t are
                        // handed to the scheduler afterwards.
                        final var task = t.id1986286646(t.id1500234459());
                        final var api = (GA4AccountConfig) t.id1986286646(uk.co.mivotor.seospider.api.API.API_GA4).id406866189();
                        final var newApi = new GA4AccountConfigBuilder(api).setUserName(pNewName).build();
                        t.id1986286646(uk.co.mivotor.seospider.api.API.API_GA4).id1986286646(newApi);

                        try {
                            final var manager = new uk.co.mivotor.seospider.scheduler.id406866189(path);
                            manager.id142006137(task);
                            scheduler.id1986286646(task, t, manager.id1986286646(t));

                        } catch (final IOException ex) {
                            // A save failure only skips this task; the remaining tasks are still
                            // processed.
                            LOG.error("Failed to edit task '{}'", task.id1500234459(), ex);
                        }
                    });
        }
    }
    
    public final GA4AccountConfig getAccountConfig() {
        // Never returns null. When disconnected, or when the store has no config under
        // accountName, it falls back to a config whose every field is null.
        return (connected.get() ? store.id142006137(accountName) : Optional.<GA4AccountConfig>empty()).orElseGet(() -> new GA4AccountConfigBuilder().build());
    }
    
    /**
     * Null until the first successful connect; disconnecting does not clear it.
     */
    public final List<uk.co.mivotor.seospider.api.ga4.b.a.id142006137> getAccounts() {
        return accounts;
    }
}
