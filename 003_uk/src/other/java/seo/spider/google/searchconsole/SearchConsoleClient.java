/*
 * Holds one Google Search Console session and the account settings that go with it, and keeps
 * those settings in an AccountManager store under the data directory. authorize builds a session
 * from a stored or new credential and checks that the account lists at least one property. It then
 * loads or creates the account config and sets the connected property, which listeners watch;
 * reset undoes these steps. getSites lists the property URLs of the current session, and
 * storeToken moves saved scheduled tasks from one account name to another. The session and
 * accountConfig fields are set only by authorize and setAccountConfig, so getSites, getDisplayName
 * and reset need an earlier authorize.
 */
package seo.spider.google.searchconsole;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.SitesListResponse;
import com.google.api.services.searchconsole.v1.model.WmxSite;

import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.request.GscServiceHolder;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.StatusListener;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.SchedulerFactory;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskFileStore;
import uk.co.mivotor.utils.googledrive.AccountManager;
import uk.co.mivotor.utils.googledrive.GoogleDriveService;
import uk.co.mivotor.utils.text.NameUtils;

public class SearchConsoleClient implements SearchConsoleConnection {

    private static final Logger logger = LogManager.getLogger(SearchConsoleClient.class);
    private final Path dataDirectory;
    /**
     * Observable connection flag. It becomes true only at the end of a successful authorize and
     * false in reset, and connectedProperty exposes it read-only.
     */
    private final BooleanProperty connected = new SimpleBooleanProperty();
    private final StatusListener taskManager;
    private final GoogleDriveService configStore;
    /**
     * Stays null until authorize assigns it; getSites dereferences it without a check.
     */
    private GscServiceHolder session = null;
    /**
     * Null until authorize runs and null again after reset. getDisplayName and reset read it
     * directly, while getAccountConfig returns a default config whenever the client is not
     * connected.
     */
    private GSCAccountConfig accountConfig;

    public SearchConsoleClient(Path dataDirectory, StatusListener taskManager) {
        this.dataDirectory = dataDirectory;
        this.taskManager = taskManager;
        // The store is keyed by the "search_console" name, the same name validateAccount in the
        // service uses to list account ids.
        this.configStore = new AccountManager(dataDirectory, "search_console");

    }

    @Override
    public String getAccountId() {
        return API.API_GSC.getName();
    }


    @Override
    public void authorize(final String accountName, Consumer<String> codeCallback) throws IOException, GeneralSecurityException {
        // A null accountName means a new account is being added, not a stored one reused.
        logger.info(() -> "Connecting to " + (accountName == null ? "New Google Search Console Account" : "Existing Google Search Console Account " + accountName));
        var gcsCredential = configStore.getLocalFile(accountName);
        // If createClient throws, neither the session nor the config changes. If the site check
        // below fails, the new session stays assigned but connected is not set.
        session = SearchConsoleAuth.createClient(gcsCredential, codeCallback);
        // getSites also returns an empty list on ordinary I/O failure, so a failed listing ends
        // here with the same message.
        if (getSites().isEmpty()) {
            throw new IOException("Google account has no verified Search Console properties configured.");
        }
        if (accountName == null) {
            // The new id is built from a localized default label and made unique against the ids
            // already in the store.
            String newId = NameUtils.uniqueName(Messages.get("configuration.gsc.user_account.new"), configStore.listFileIds());
            String defaultSite = "";
            // getSites is called a second time here. Because it sorts its result, the default site
            // is the alphabetically first property URL, and the empty string remains if this call
            // returns nothing.
            var sites = this.getSites();
            if (!sites.isEmpty()) {
                defaultSite = sites.get(0);
            }
            this.accountConfig = new GSCAccountConfig(newId, defaultSite);
            this.configStore.store(newId, this.accountConfig);
        } else {
            // An existing account must already be in the store; otherwise orElseThrow throws
            // NoSuchElementException, after the session has already been replaced.
            this.accountConfig = (GSCAccountConfig) configStore.findFile(accountName).orElseThrow();
        }
        // connected is set only after accountConfig is assigned. Listeners that react to it, such
        // as the service starting its request manager, therefore see a complete config.
        connected.set(true);
        taskManager.onStart();
        logger.info("Connected to GSC account {}", this.accountConfig.getAccountUserName());
    }

    @Override
    public void reset() {
        logger.info("Disconnecting from GSC account {}", this.accountConfig.getAccountUserName());
        // The session and flag are cleared before accountConfig, because the log line above still
        // reads the account name.
        this.session = null;
        this.connected.set(false);
        taskManager.onError();
        this.accountConfig = null;
    }

    @Override
    public boolean isConnected() {
        return this.connected.get();
    }

    @Override
    public String getDisplayName() {
        return this.accountConfig.getAccountUserName();
    }

    @Override
    public void storeToken(final String oldActiveName, final String activeName) {
        var scheduler = SchedulerFactory.create();
        var taskResult = scheduler.loadAll();
        if (taskResult.getVerdict().isSuccess()) {
            List<Task2> matchingTasks = taskResult.getValue();
            // Move enabled tasks of the old account over to the new account name.
            matchingTasks.stream()
                    .filter(task -> task.getApiTask(API.API_GSC).isEnabled())
                    .filter(task -> ((GSCAccountConfig) task.getApiTask(API.API_GSC).getConfig()).getAccountUserName().equals(oldActiveName))
                    .forEach(task -> {
                        // The copy is taken before setConfig, and it is what the delete, the
                        // scheduler update and the rollback below refer to.
                        Task2 oldTask = task.copy(task.getName());
                        var oldconfig = (GSCAccountConfig) task.getApiTask(API.API_GSC).getConfig();
                        var newConfig = new GSCAccountConfig(activeName, oldconfig.getSiteUrl());
                        task.getApiTask(API.API_GSC).setConfig(newConfig);
                        try {
                            TaskFileStore taskFileStore = new TaskFileStore(this.dataDirectory);
                            // The old file is deleted before the new one is saved; if saving
                            // throws, the error is logged and the old task is saved back.
                            taskFileStore.deleteTask(oldTask);
                            var verdict = taskFileStore.saveTask(task);
                            // The scheduler gets the old task, the changed task and the save
                            // verdict, so it can update its own view of the task.
                            scheduler.resolveChange(oldTask, task, verdict);
                        } catch (IOException e) {
                            logger.error("Failed to edit task '{}'", oldTask.getName(), e);
                            task.getApiTask(API.API_GSC).setConfig(oldconfig);
                            try {
                                new TaskFileStore(this.dataDirectory).saveTask(oldTask);
                            } catch (Exception restoreError) {
                                logger.error("Failed to restore task '{}'", oldTask.getName(), restoreError);
                            }
                        }
                    });
        }
    }

    @Override
    public GoogleDriveService getDelegate() {
        return configStore;
    }

    @Override
    public List<String> getSites() throws SSLHandshakeException {
        List<String> ret = new ArrayList<>();
        try {
            SearchConsole.Sites.List sitesListRequest = session.getConsole().sites().list();
            SitesListResponse response = sitesListRequest.execute();
            List<WmxSite> siteEntries = response.getSiteEntry();
            if (siteEntries != null) {
                logger.debug(() -> "Found " + siteEntries.size() + " sites.");
                for (WmxSite siteEntry : siteEntries) {
                    final String permLevel = siteEntry.getPermissionLevel();
                    if ("siteUnverifiedUser".equals(permLevel)) {
                        logger.debug(() -> siteEntry.getSiteUrl() + " ignored due to permission level " + permLevel);
                    } else {
                        ret.add(siteEntry.getSiteUrl());
                    }
                }
            }
        } catch (javax.net.ssl.SSLHandshakeException ex) {
            throw ex;
        } catch (java.io.IOException ex) { // if not successful, ret will just have size 0 - still return it
            logger.warn(() -> "Failed to get verified sites " + ex, ex);
        }
        Collections.sort(ret);
        logger.debug(() -> "Found " + ret.size() + " verified sites.");
        return ret;
    }


    @Override
    public GSCAccountConfig getAccountConfig() {
        // When not connected, a new default config is returned in place of the stored or null one.
        return this.isConnected() ? accountConfig : new GSCAccountConfig();
    }

    @Override
    public void setAccountConfig(GSCAccountConfig settings) {
        // Replaces the config in memory and persists it through the store.
        this.accountConfig = settings;
        configStore.save(settings);
    }

    @Override
    public ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    @Override
    public GscServiceHolder getSession() {
        return session;
    }

}
