/*
 * Holds the state of the current GA4 connection: the chosen account configuration, the two API
 * clients, the account summaries and an observable connected flag. connect asks GA4Connector for
 * the clients using the settings file for a label. It then either builds and saves a configuration
 * for a new account or loads the stored one, and unless the user cancelled, marks itself connected
 * and enables the API switch. saveState snapshots the fields into a Restorable that writes them
 * back and re-enables or disables the switch. storeValue renames the user in scheduled tasks that
 * use a given GA4 account.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.common.Restorable;
import seo.spider.google.common.SessionSettings;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSwitch;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.SchedulerFactory;
import uk.co.mivotor.seospider.scheduler.TaskFileStore;
import uk.co.mivotor.utils.google.auth.SettingsStore;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Contains the current GA4 connection data
 */
public class GA4Connection implements SessionSettings {

    private static final Logger log = LogManager.getLogger(GA4Connection.class);

    private final Path configPath;
    private final ApiSwitch api;
    private final SettingsStore<GA4AccountConfig> settingsStore;
    /**
     * JavaFX flag, exposed read-only through connectedProperty; connect, disconnect and the
     * Restorable from saveState set it together with the API switch.
     */
    private final BooleanProperty connected;

    /**
     * Null until connect, setAccountConfig or storeAccountConfig sets it; disconnect sets it back
     * to null.
     */
    private GA4AccountConfig accountConfig;

    private AdminClient accountInfo;

    private DataApiClient propertyInfo;
    private List<AccountSummary> accountSummaries;

    public GA4Connection(Path configDir, ApiSwitch api) {
        this.connected = new SimpleBooleanProperty();
        this.configPath = configDir;
        accountConfig = null;
        accountInfo = null;
        propertyInfo = null;
        this.api = api;
        // Settings store rooted at the config directory; connect uses it for the label's file and
        // for stored account configurations.
        settingsStore = new Ga4Store(configDir);
    }

    @Override
    public final String getAccountName() {
        return API.API_GA4.getName();
    }

    public final AdminClient getAccountInfo() {
        return accountInfo;
    }

    public final DataApiClient getPropertyInfo() {
        return propertyInfo;
    }

    /**
     * Connects to GA4 using the saved settings for the given label, or as a new account when the label is null.
     *
     * @throws IOException if connecting fails or the account configuration is missing
     */
    @SneakyThrows
    @Override
    public final void connect(final String label, final Consumer<String> setStatusText,
                              final BooleanSupplier accountConfigUserCancelled) {
        log.info(() -> "Connecting to " + (label == null ? "new GA account" : "existing GA account " + label));

        final var file = settingsStore.fileFor(label);
        final var connectionResult = GA4Connector.connect(configPath, file, setStatusText);

        // These are replaced before the cancellation check below, so a cancelled attempt still
        // leaves the new clients and summaries in place.
        this.propertyInfo = connectionResult.propertyInfo();
        this.accountInfo = connectionResult.accountInfo();
        this.accountSummaries = connectionResult.accountSummaries();

        if (label == null) {
            // New account: build its configuration from the first account and property found, if any.
            final String userName = TextUtils2.uniqueName(Messages.translate("configuration.gsc.user_account.new"),
                    settingsStore.getAccountNames());

            final var accountConfigBuilder = new Ga4AccountConfigBuilder();
            accountConfigBuilder.withUserName(userName);

            // With no summaries, the configuration holds only the user name. With accounts A and
            // B, where A has properties P1 and P2, it gets account A and property P1.
            if (accountSummaries != null && !accountSummaries.isEmpty()) {
                final var firstAccount = accountSummaries.getFirst();
                accountConfigBuilder.withAccount(firstAccount.account(), firstAccount.displayName());

                final var properties = firstAccount.propertySummaries();
                if (!properties.isEmpty()) {
                    final var firstProperty = properties.getFirst();
                    accountConfigBuilder.withProperty(firstProperty.property(), firstProperty.displayName());
                }
            }

            accountConfig = accountConfigBuilder.build();
            // Saved before the cancellation check, so a cancelled new connection still leaves this
            // entry in the store.
            settingsStore.put(userName, accountConfig);
        } else {
            // Existing account: reuse the stored account configuration.
            accountConfig = settingsStore.findAccount(label)
                    .orElseThrow(() -> new IOException(Messages
                            .translate("api.test_connection.ga.account_config_missing", label)));
        }

        // Check whether the user cancelled before completing the connection.
        if (accountConfigUserCancelled.getAsBoolean()) {
            // Returning here leaves connected and the API switch as they were, although the fields
            // above already hold the new values.
            log.info("User Cancelled Connection to GA4 account {}", accountConfig.getAccountName());
            return;
        }

        // The flag is set before the switch is enabled, so listeners on connectedProperty run
        // while the switch is still off.
        connected.set(true);
        api.enable();
        log.info("Connected to GA4 account {}", accountConfig.getAccountName());
    }

    /**
     * Saves the connections current state.
     *
     * @return the restorable state
     */
    public final Restorable saveState() {
        // Values are captured now; the lambda below writes these copies back later, whatever the
        // fields hold by then.
        final var account1 = accountConfig;
        final var info1 = accountInfo;
        final var info2 = propertyInfo;
        final var summaries = accountSummaries;
        final var isConnected = connected.get();

        return () -> {
            accountConfig = account1;
            accountInfo = info1;
            propertyInfo = info2;
            accountSummaries = summaries;
            connected.set(isConnected);

            // Keeps the API switch in step with the restored flag, as connect and disconnect do.
            if (isConnected) {
                api.enable();
                log.info("Restored the GA4 connection to account {}", account1.getAccountName());
            } else {
                api.disable();
            }
        };
    }

    @Override
    public final void disconnect() {
        log.info("Disconnecting from GA4 account {}",
                accountConfig == null ? "(none connected)" : accountConfig.getAccountName());
        // Only the flag, switch and configuration are reset; the clients and summaries stay set,
        // so a later saveState still captures them.
        connected.set(false);
        api.disable();
        accountConfig = null;
    }

    @Override
    public final boolean isConnected() {
        return connected.get();
    }

    public final ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    @Override
    public final SettingsStore<GA4AccountConfig> getSettings() {
        return settingsStore;
    }

    @Override
    public final String getSiteUrl() {
        // Reads the field directly, unlike getAccountConfig, so it needs a configuration set by
        // connect or setAccountConfig first.
        return accountConfig.getAccountName();
    }

    @Override
    public final void storeValue(final String accountName, final String form) {
        // Update the user name of the scheduled tasks that use this GA4 account.
        final var scheduler = SchedulerFactory.create();
        // An invalid task list stops the update before any task is changed.
        final var tasks = scheduler.listTasks();

        if (!tasks.getValidation().isValid()) {
            return;
        }

        // Only tasks that use GA4 and whose stored account name equals accountName are changed.
        // For account "A" and form "Bob", each such task gets a config with user name "Bob".
        tasks.getValue().stream()
                .filter(task -> task.getApiTask(API.API_GA4).getUseApi())
                .filter(task -> ((GA4AccountConfig) task.getApiTask(API.API_GA4).getAccountConfig()).getAccountName().equals(accountName))
                .forEach(task -> {
                    // The copy is taken before the change below, so it keeps the old
                    // configuration; it is deleted from the file store as the old version while
                    // the changed task is saved.
                    final var updatedTask = task.copy(task.getName());
                    final var config = (GA4AccountConfig) task.getApiTask(API.API_GA4).getAccountConfig();
                    final var accountConfig = new Ga4AccountConfigBuilder(config).withUserName(
                            form).build();
                    task.getApiTask(API.API_GA4).setAccountConfig(accountConfig);

                    try {
                        final var taskfileStore = new TaskFileStore(configPath);
                        taskfileStore.deleteTask(updatedTask);
                        scheduler.editTask(updatedTask, task, taskfileStore.saveTask(task));
                    } catch (IOException e) {
                        // A failure is logged and the stream goes on with the remaining tasks.
                        log.error("Failed to edit task '{}'", updatedTask.getName(), e);
                    }

                });
    }

    public final GA4AccountConfig getAccountConfig() {
        // When not connected, callers get a fresh empty configuration instead of the stored one.
        return connected.get() ? accountConfig : new Ga4AccountConfigBuilder().build();
    }

    public final void setAccountConfig(final GA4AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    public final void storeAccountConfig(final GA4AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
        // Unlike connect, which stores under an explicit user name, this uses the store's
        // single-argument put.
        settingsStore.put(accountConfig);
    }

    public final List<AccountSummary> getAccountSummaries() {
        return accountSummaries;
    }

}
