/*
 * Manages one GA4 account login for the app. authorize builds the data and admin clients from the
 * user's stored secret file and then either creates and stores a new account config (null user
 * name) or loads the stored one. It then raises the connected flag and tells the status listener.
 * reset lowers the flag, tells the listener and drops the config. storeToken moves scheduled tasks
 * from an old user name to a new one. The service getters and getDisplayName depend on a prior
 * successful authorize.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.account.AccountService;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.StatusListener;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummaryClient;
import uk.co.mivotor.seospider.api.ga4.admin.AdminAccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.AdminPropertySummary;
import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.SchedulerFactory;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskFileStore;
import uk.co.mivotor.utils.googledrive.AccountManager;
import uk.co.mivotor.utils.googledrive.GoogleDriveService;
import uk.co.mivotor.utils.template.Templates;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.Verdict;

public class GA4Connection implements AccountService {

    private static final Logger LOG = LogManager.getLogger(GA4Connection.class);

    /**
     * Gets onStart after each successful authorize and onError on every reset, including the reset
     * done when authorize fails.
     */
    private final StatusListener owner;
    private final Path dataFolder;
    /**
     * Holds the per-user secret files and account configs; getDelegate hands this same object to
     * callers.
     */
    private final GoogleDriveService configStore;
    /**
     * Backs isConnected and connectedProperty, and decides whether getAccountConfig returns the
     * live config or a default one.
     */
    private final BooleanProperty connected = new SimpleBooleanProperty();

    /**
     * Set by authorize and setAccountConfig and cleared by reset; the clients and summaries below
     * are replaced only by authorize, never by reset.
     */
    private GA4AccountConfig accountConfig = null;
    private AccountSummaryClient adminService = null;
    private ReportClient dataService = null;
    private List<AdminAccountSummary> accountSummaries;

    public GA4Connection(Path pDataFolder, StatusListener pStatusListener) {
        dataFolder = pDataFolder;
        owner = pStatusListener;
        configStore = new AccountManager(pDataFolder, "ga4");
    }

    @Override
    public final String getAccountId() {
        return API.API_GA4.getName();
    }

    public final AccountSummaryClient getAdminService() {
        return adminService;
    }

    public final ReportClient getDataService() {
        return dataService;
    }

    // AccountService
    @Override
    public final void authorize(String pUserName, Consumer<String> pRefreshListener) {
        LOG.info(() -> "Connecting to " + (pUserName == null ? "new GA account" : "existing GA account " + pUserName));
        try {
            File secret = configStore.getLocalFile(pUserName);
            GA4Services services = GA4AccountValidator.createServices(secret, pRefreshListener);
            dataService = services.getDataClient();
            adminService = services.getAdminClient();
            // Kept for getAccountSummaries and, for a new user, used to seed the first config.
            accountSummaries = services.getAccountSummaries();
            if (pUserName == null) {
                // The template receives the existing ids so the new name can be chosen against
                // them.
                String userName = Templates.apply(Messages.get("configuration.gsc.user_account.new"), configStore.listFileIds());

                // A new account defaults to its first GA account and that account's first
                // property; data stream and website are left unset.
                accountConfig = createAccountConfig(accountSummaries, userName);

                // The generated config is saved under the new name, so a later authorize with that
                // name finds it.
                configStore.store(userName, accountConfig);
            }
            else {
                // If no config is stored for the name, orElseThrow throws, the catch below resets
                // state, and the exception reaches the caller.
                accountConfig = (GA4AccountConfig) configStore.findFile(pUserName).orElseThrow();
            }
            // The flag is raised only once accountConfig holds a value, so getAccountConfig never
            // hands out a null while connected.
            connected.set(true);
            owner.onStart();
            LOG.info("Connected to GA4 account {}", accountConfig.getUserName());
        }
        catch (Exception pE) {
            // On failure, state is reset and the original exception rethrown; a failing reset is
            // only logged so it cannot hide the cause.
            LOG.warn(() -> "Failed to connect, cleaning up " + pE, pE);
            try {
                reset();
            }
            catch (Exception pE1) {
                LOG.warn(() -> "Failed to disconnect, ignoring " + pE1);
            }
            throw pE;
        }
    }

    @Override
    public final void reset() {
        LOG.info("Disconnecting from GA4 account {}", accountConfig == null ? null : accountConfig.getUserName());
        // The flag drops before the config is nulled, so a reader that checks connected first
        // never sees a connected state without a config.
        connected.set(false);
        owner.onError();
        accountConfig = null;
    }

    @Override
    public final boolean isConnected() {
        return connected.get();
    }

    @Override
    public final ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    @Override
    public final GoogleDriveService getDelegate() {
        return configStore;
    }

    @Override
    public final String getDisplayName() {
        return accountConfig.getUserName();
    }

    @Override
    public final void storeToken(String pOldUserName, String pNewUserName) {
        AbstractScheduler scheduler = SchedulerFactory.create();
        // If loading tasks fails, the verdict is not passed and no task is touched.
        Result tasksResult = scheduler.loadTasks();
        if (tasksResult.getVerdict().getPassed()) {
            List<Task2> tasks = (List<Task2>) tasksResult.getValue();
            // Only tasks whose GA4 part is enabled and whose config names the old user are
            // rewritten; all other tasks keep their settings.
            tasks.stream().filter(pTask -> {
                return pTask.getApiTask(API.API_GA4).isEnabled();
            }).filter(pTask -> {
                GA4AccountConfig config = (GA4AccountConfig) pTask.getApiTask(API.API_GA4).getConfig();
                return config.getUserName().equals(pOldUserName);
            }).forEach(pTask -> {
                // A copy is taken before the task is changed, so the old version can still be
                // deleted and handed to resolveChange.
                Task2 oldTask = pTask.copy(pTask.getName());
                GA4AccountConfig config = (GA4AccountConfig) pTask.getApiTask(API.API_GA4).getConfig();
                // The new config is built from the old one and only the user name is set to the
                // new value.
                GA4AccountConfig copy = new Ga4AccountConfigBuilder(config).setUserName(pNewUserName).toConfig();
                pTask.getApiTask(API.API_GA4).setConfig(copy);
                // A task that fails to save is logged and skipped; the others still proceed.
                try {
                    TaskFileStore store = new TaskFileStore(dataFolder);
                    // The old task file is deleted before the edited task is saved, and
                    // resolveChange gets the save verdict so the scheduler can act on it.
                    store.deleteTask(oldTask);
                    Verdict verdict = store.saveTask(pTask);
                    scheduler.resolveChange(oldTask, pTask, verdict);
                }
                catch (IOException pE) {
                    LOG.error("Failed to edit task '{}'", oldTask.getName(), pE);
                }
            });
        }
    }
    // AccountService

    /**
     * Generates an account configuration from the first account in the Admin API summary list and that account's
     * first property.
     *
     * @param pAccountSummaries a list of all available accounts for the user
     * @param pNewUsername the name to assign to the config
     * @return a config object matching the selected account and property
     */
    private GA4AccountConfig createAccountConfig(List<AdminAccountSummary> pAccountSummaries, String pNewUsername) {
        Ga4AccountConfigBuilder newConfig = new Ga4AccountConfigBuilder();
        newConfig.setUserName(pNewUsername);

        // A null or empty list gives a config that carries only the user name, with no account or
        // property set.
        if (pAccountSummaries != null && !pAccountSummaries.isEmpty()) {
            AdminAccountSummary summary = pAccountSummaries.getFirst();
            newConfig.setAccountNames(summary.getName(), summary.getDisplayName());

            List<AdminPropertySummary> propertySummaries = summary.getPropertySummaries();
            // An account with no properties still sets the account names; only the property names
            // are left unset.
            if (!propertySummaries.isEmpty()) {
                AdminPropertySummary property = propertySummaries.getFirst();
                newConfig.setPropertyNames(property.getName(), property.getDisplayName());
            }
        }

        return newConfig.toConfig();
    }

    /**
     * When not connected, returns a fresh default config rather than null.
     */
    public final GA4AccountConfig getAccountConfig() {
        // Before authorize or after reset, callers get an empty builder-made config, for example
        // one with no user name, rather than null.
        return connected.get() ? accountConfig : new Ga4AccountConfigBuilder().toConfig();
    }

    public final void setAccountConfig(GA4AccountConfig pAccountConfig) {
        // The config is both kept in memory and saved to the store, but while disconnected
        // getAccountConfig still returns the default one.
        this.accountConfig = pAccountConfig;
        configStore.save(pAccountConfig);
    }

    public final List<AdminAccountSummary> getAccountSummaries() {
        return accountSummaries;
    }
}
