/*
 * Asks whether Search Console data should be fetched again when the GSC integration settings or
 * the selected account change, and runs the request after the user agrees. isValid decides whether
 * a prompt is needed, shows it and records a Yes in pendingChange. isChanged reports that flag
 * once, and applyChange starts the request. reset clears the flag and takes the current account as
 * the new baseline.
 */
package uk.co.mivotor.seospider.config.change;

import java.util.Collections;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.dialogs.Dialogs;

public class GscChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(GscChangeHandler.class);

    private final TabStateHolder tabStateHolder;
    private final ApiManager apiManager;
    private final MainWindowController mainWindow;
    /**
     * This is raised only by isValid after a Yes and cleared by isChanged, reset and isValid
     * itself, so each confirmation leads to at most one applyChange.
     */
    private boolean pendingChange = false;

    /**
     * This holds the account the Search Console API had at the last reset and stays null before
     * it. Because equals returns false against null, hasAccountChanged reports true until reset
     * runs.
     */
    private GSCAccountConfig lastAccountConfig;

    public GscChangeHandler(
            final TabStateHolder tabStateHolder,
            final ApiManager apiManager,
            final MainWindowController mainWindow) {
        this.tabStateHolder = tabStateHolder;
        this.apiManager = apiManager;
        this.mainWindow = mainWindow;
    }

    @Override
    public final String getName() {
        return "GSC";
    }

    @Override
    public final boolean isChanged(SpiderConfig config, SpiderConfigPersistableState newState) {
        // This consumes the flag, so isChanged returns true only after isValid has recorded a Yes,
        // and then only once.
        boolean actionNeeded = pendingChange;
        pendingChange = false;
        return actionNeeded;
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // The request is given an empty list and the Search Console API's current config.
        mainWindow.runRequest(Collections.emptyList(), apiManager.getSearchConsoleApi().getConfig());
    }

    @Override
    public final void reset() {
        this.pendingChange = false;
        // This stores the baseline that hasAccountChanged compares against, so a different account
        // is detected relative to the last reset.
        lastAccountConfig = apiManager.getSearchConsoleApi().getConfig().getAccount().getAccountConfig();
    }

    @Override
    public final boolean isValid(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // Clearing the flag first means a No, a closed dialog or a case that needs no prompt never
        // keeps a stale Yes from an earlier call.
        pendingChange = false;

        boolean gscIntegrationChanged = !initialConfig.getGSCConfig().equals(newState.getGSCConfig());
        boolean panelEnabled = tabStateHolder.isEnabled();
        boolean apiReady = apiManager.getSearchConsoleApi().isReady();
        boolean gscEnabled = apiManager.getSearchConsoleApi().getConfig().isEnabled();

        // The three readiness checks must all hold before either kind of difference matters. For
        // example, with the tab disabled no prompt is shown and the method returns true, even if
        // the account changed.
        boolean actionRequired = panelEnabled && apiReady && gscEnabled && (gscIntegrationChanged || hasAccountChanged());

        if (actionRequired) {
            // This only chooses which reason to log. When both the integration and the account
            // changed, only the integration change is logged.
            if (gscIntegrationChanged) {
                LOG.info("Action needed for GSC config due to config changing from {} to {}", initialConfig.getGSCConfig(), newState.getGSCConfig());
            } else if (hasAccountChanged()) {
                LOG.info("Action needed for GSC config due to account config changing from {} to {}", lastAccountConfig, currentAccountConfig());
            }

            Optional<ButtonType> deleteResponse = Dialogs.ask(
                    window,
                    Messages.get("configuration.apis.gsc.config_changed.title"),
                    Messages.get("configuration.apis.gsc.config_changed"),
                    ButtonType.YES,
                    ButtonType.NO);
            // Yes is the only answer that confirms. No or a dismissed dialog makes isValid return
            // false and leaves nothing pending.
            boolean confirmed = deleteResponse.isPresent() && (deleteResponse.get() == ButtonType.YES);
            pendingChange = confirmed;
            return confirmed;
        } else {
            return true;
        }
    }

    /**
     * This looks up the current account on every call, so the two calls in isValid each read it
     * again.
     */
    private boolean hasAccountChanged() {
        return !currentAccountConfig().equals(lastAccountConfig);
    }

    private GSCAccountConfig currentAccountConfig() {
        return apiManager.getSearchConsoleApi().getConfig().getAccount().getAccountConfig();
    }
}
