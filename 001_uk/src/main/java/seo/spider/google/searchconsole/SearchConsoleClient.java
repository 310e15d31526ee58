/*
 * Manages the Google Search Console connection for one account at a time. connect builds a service
 * session from the store's credential file for the account name, lists the account's verified
 * sites, and then finds or creates the matching GSCAccountConfig in the account store. The
 * session, the current account and the connected flag are shared state. disconnect clears that
 * state, and snapshot can put it back. The scheduled-task switch is enabled and disabled together
 * with the connected flag. storeValue rewrites scheduled tasks when an account is renamed, and
 * getVerifiedSites queries the API for the account's properties.
 */
package seo.spider.google.searchconsole;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.SitesListResponse;
import com.google.api.services.searchconsole.v1.model.WmxSite;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.net.ssl.SSLHandshakeException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.google.common.Restorable;
import seo.spider.google.common.SessionSettings;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSwitch;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.SchedulerFactory;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskFileStore;
import uk.co.mivotor.utils.google.auth.SettingsStore;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.Result;

public class SearchConsoleClient implements SessionSettings {
    private static final Logger logger = LogManager.getLogger(SearchConsoleClient.class);
    private final Path path;
    private final ConfigStore config;
    private final ApiSwitch taskManager;
    private final SettingsStore<GSCAccountConfig> accountStore;
    /**
     * Observable, so listeners can react when the connection opens or closes. Only connect,
     * disconnect and a restored snapshot set it.
     */
    private final BooleanProperty connected = new SimpleBooleanProperty();
    /**
     * Stays null until connect creates a session, and getVerifiedSites dereferences it, so connect
     * must run before that method.
     */
    private ConsoleHandle session = null;
    private GSCAccountConfig account;

    public SearchConsoleClient(final Path path, final ConfigStore config, final ApiSwitch taskManager) {
        this.path = path;
        this.config = config;
        this.taskManager = taskManager;
        this.accountStore = new SearchConsoleStorage(path);
    }

    @Override
    public final String getAccountName() {
        // Returns the provider's name rather than anything from the current account, so the value
        // is the same whether or not a connection exists.
        return API.API_GSC.getName();
    }

    /**
     * Create a session for the given account name or create a new session if not provided.
     */
    @SneakyThrows
    @Override
    public final void connect(final String accountName, final Consumer<String> authUrlSink, final BooleanSupplier isCanceled) {
        logger.info(() -> "Connecting to " + ((accountName == null)
                ? "New Google Search Console Account"
                : "Existing Google Search Console Account " + accountName));
        // The credential file is looked up by account name, null included, and authUrlSink is
        // passed through to the service factory. @SneakyThrows lets the IOExceptions below escape
        // even though the overridden method declares none.
        session = SearchConsoleService.createService(path, config, accountStore.fileFor(accountName), authUrlSink);
        // The account is rejected before any config is stored. getVerifiedSites logs most
        // IOExceptions and returns an empty list, so a failed listing also ends here, with the
        // session already assigned.
        if (getVerifiedSites().isEmpty()) {
            throw new IOException("Google account has no verified Search Console properties configured.");
        }
        if (accountName == null) {
            final String newName = TextUtils2.uniqueName(
                    Messages.translate("configuration.gsc.user_account.new"), accountStore.getAccountNames());
            final List<String> sites = getVerifiedSites();
            account = new GSCAccountConfig(newName, sites.isEmpty() ? "" : sites.getFirst());
            accountStore.put(newName, account);
        } else {
            // An existing name must already have a stored config; otherwise the connection fails
            // with a translated message naming the account.
            account = accountStore.findAccount(accountName).orElseThrow(() -> new IOException(
                    Messages.translate("api.test_connection.gsc.account_config_missing", accountName)));
        }
        // Cancellation is checked only after the account is resolved and, for a new account,
        // already stored. It only skips setting the flag and enabling tasks.
        if (isCanceled.getAsBoolean()) {
            logger.info("User Cancelled Connection to GSC account {}", account.getUserName());
            return;
        }
        // Setting the flag first notifies connected-property listeners before scheduled tasks are
        // enabled.
        connected.set(true);
        taskManager.enable();
        logger.info("Connected to GSC account {}", account.getUserName());
    }

    /**
     * Captures this connection so a failed switch to another account can put it back.
     */
    public final Restorable snapshot() {
        // These three values are captured when snapshot is called, not when the returned action
        // runs.
        final ConsoleHandle previousSession = session;
        final GSCAccountConfig previousAccount = account;
        final boolean wasConnected = connected.get();
        // The returned action does not contact the API. It reinstates the held session and account
        // and sets the task switch to match the captured flag.
        return () -> {
            session = previousSession;
            account = previousAccount;
            connected.set(wasConnected);
            if (wasConnected) {
                taskManager.enable();
                logger.info("Restored the GSC connection to account {}", previousAccount.getUserName());
            } else {
                taskManager.disable();
            }
        };
    }

    @Override
    public final void disconnect() {
        // The account is read for the log message before it is cleared at the end.
        logger.info("Disconnecting from GSC account {}", account == null ? "(none connected)" : account.getUserName());
        session = null;
        connected.set(false);
        taskManager.disable();
        account = null;
    }

    @Override
    public final boolean isConnected() {
        return connected.get();
    }

    @Override
    public final String getSiteUrl() {
        // Returns the account's user name, not a site URL. account must be non-null, which it is
        // not after disconnect until connect or setAccount sets it again.
        return account.getUserName();
    }

    @Override
    public final void storeValue(String oldAccountName, String newAccountName) {
        // Moves each scheduled task that uses the Search Console API with oldAccountName onto
        // newAccountName, keeping that task's site URL. If listing tasks fails validation, nothing
        // changes.
        AbstractScheduler scheduler = SchedulerFactory.create();
        final Result result = scheduler.listTasks();
        if (result.getValidation().isValid()) {
            List<Task2> tasks = (List<Task2>) result.getValue();
            tasks.stream()
                    .filter(task -> task.getApiTask(API.API_GSC).getUseApi())
                    .filter(task -> ((GSCAccountConfig) task.getApiTask(API.API_GSC).getAccountConfig()).getUserName().equals(oldAccountName))
                    .forEach(task -> {
                        // oldTask is made from the task before its account changes. It is the
                        // version deleted from disk and, on failure, saved back.
                        Task2 oldTask = task.copy(task.getName());
                        GSCAccountConfig oldAccount = (GSCAccountConfig) task.getApiTask(API.API_GSC).getAccountConfig();
                        GSCAccountConfig newAccount = new GSCAccountConfig(newAccountName, oldAccount.getSiteUrl());
                        task.getApiTask(API.API_GSC).setAccountConfig(newAccount);
                        try {
                            TaskFileStore taskFileStore = new TaskFileStore(path);
                            // The old task file is removed before the edited task is saved and
                            // registered; if saving throws, the old task is saved back.
                            taskFileStore.deleteTask(oldTask);
                            scheduler.editTask(oldTask, task, taskFileStore.saveTask(task));
                        } catch (IOException e) {
                            logger.error("Failed to edit task '{}'", oldTask.getName(), e);
                            // Reverting the in-memory account keeps the listed task matching the
                            // file saved back on the next line.
                            task.getApiTask(API.API_GSC).setAccountConfig(oldAccount);
                            try {
                                new TaskFileStore(path).saveTask(oldTask);
                            } catch (IOException restoreError) {
                                logger.error("Failed to restore task '{}'", oldTask.getName(), restoreError);
                            }
                        }
                    });
        }
    }

    @Override
    public final SettingsStore<GSCAccountConfig> getSettings() {
        return accountStore;
    }

    /**
     * Lists every property on the account except those whose permission level is
     * siteUnverifiedUser. A null entry list gives an empty result.
     */
    public final List<String> getVerifiedSites() throws SSLHandshakeException {
        final List<String> verifiedSites = new ArrayList<>();
        try {
            final SearchConsole.Sites.List sitesList = session.getSearchConsole().sites().list();
            SitesListResponse sitesResponse = sitesList.execute();
            List<WmxSite> sites = sitesResponse.getSiteEntry();
            if (sites != null) {
                logger.debug(() -> "Found " + sites.size() + " sites.");
                for (WmxSite site : sites) {
                    final String siteUrl = site.getSiteUrl();
                    if ("siteUnverifiedUser".equals(site.getPermissionLevel())) {
                        logger.debug(() -> siteUrl + " ignored due to permission level " + site.getPermissionLevel());
                    } else {
                        verifiedSites.add(siteUrl);
                    }
                }
            }
        } catch (SSLHandshakeException e) {
            // rethrow for specific handling
            throw e;
        } catch (IOException e) {
            // Other I/O failures are logged and swallowed, so callers get an empty list instead of
            // an error.
            logger.warn(() -> "Failed to get verified sites " + e, e);
        }
        // Sorted in natural String order, which is case-sensitive; connect relies on this order to
        // pick the first site.
        Collections.sort(verifiedSites);
        logger.debug(() -> "Found " + verifiedSites.size() + " verified sites.");
        return verifiedSites;
    }

    public final GSCAccountConfig getAccount() {
        // While disconnected, a blank config is returned even if the account field still holds a
        // value, for instance after setAccount.
        return connected.get() ? account : new GSCAccountConfig();
    }

    public final void setAccount(final GSCAccountConfig account) {
        // Changes only the in-memory account; saveAccount below also writes it to the store.
        this.account = account;
    }

    public final void saveAccount(final GSCAccountConfig account) {
        this.account = account;
        accountStore.put(account);
    }

    public final ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    public final ConsoleHandle getSession() {
        return session;
    }

}
