/*
 * Asks whether GA4 data should be fetched again after the GA4 settings or the linked GA4 account
 * change, and starts the request if the user agrees. confirm decides whether to ask, shows a
 * Yes/No dialog and records the answer in pendingChange. isChanged then hands that answer over
 * once, and apply runs the request. reset clears the flag and stores the current account as the
 * baseline for later comparisons.
 */
package uk.co.mivotor.seospider.config.change;

import java.util.Collections;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.dialogs.Dialogs;
import uk.co.mivotor.seospider.configchange.ConfigChangeHandler;

public final class Ga4ChangeHandler implements ConfigChangeHandler {

    private final TabStateHolder tabStateHolder;
    private final ApiManager apiManager;
    private final MainWindowController mainWindow;
    /**
     * This is set only by confirm after a Yes and cleared by every other method except apply, so
     * one answer drives at most one request.
     */
    private boolean pendingChange = false;

    /**
     * This is the account the GA4 API had at the last reset and stays null until reset first runs.
     * Since equals never matches null, a present account counts as changed before the first reset.
     */
    private GA4AccountConfig lastAccountConfig;

    public Ga4ChangeHandler(
            final TabStateHolder tabStateHolder,
            final ApiManager apiManager,
            final MainWindowController mainWindow) {
        this.tabStateHolder = tabStateHolder;
        this.apiManager = apiManager;
        this.mainWindow = mainWindow;
    }

    @Override
    public final String getName() {
        return "GA4";
    }

    @Override
    public final boolean isChanged(SpiderConfig config, SpiderConfigPersistableState newState) {
        // The flag is read and cleared in one step, so a second call without a fresh confirm
        // returns false.
        boolean actionNeeded = pendingChange;
        pendingChange = false;
        return actionNeeded;
    }

    @Override
    public final void apply(SpiderConfig config, Window window) {
        // The empty list is passed as the first argument of runRequest, together with the GA4 API
        // itself.
        mainWindow.runRequest(Collections.emptyList(), apiManager.getGa4Api());
    }

    @Override
    public final void reset() {
        this.pendingChange = false;
        // This stores the baseline that confirm compares the live account against, so an account
        // switch is only noticed relative to the last reset.
        lastAccountConfig = apiManager.getGa4Api().getConfig().getAccountConfig();
    }

    @Override
    public final boolean confirm(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // The flag is cleared first, so a No answer, a closed dialog or the branch that needs no
        // action never leaves an earlier Yes in place.
        pendingChange = false;

        boolean ga4ConfigChanged = !initialConfig.getGA4Config().equals(newState.getGA4Config());
        boolean panelEnabled = tabStateHolder.isEnabled();
        boolean apiReady = apiManager.getGa4Api().isReady();
        boolean hasConfig = apiManager.getGa4Api().hasConfig();

        // A prompt needs the tab enabled, the API ready and configured, and some difference. For
        // example, with the GA4 config unchanged but a different account selected since reset, the
        // result is true.
        boolean actionRequired = panelEnabled && apiReady && hasConfig && (ga4ConfigChanged
                || !apiManager.getGa4Api().getConfig().getAccountConfig().equals(lastAccountConfig));

        if (actionRequired) {
            Optional<ButtonType> deleteResponse = Dialogs.ask(
                    window,
                    Messages.translate("configuration.apis.ga4.config_changed.title"),
                    Messages.translate("configuration.apis.ga4.config_changed"),
                    ButtonType.YES,
                    ButtonType.NO);
            // An empty Optional, as when the dialog is closed, counts the same as No. Either one
            // returns false from confirm and leaves nothing pending.
            boolean confirmed = deleteResponse.isPresent() && (deleteResponse.get() == ButtonType.YES);
            pendingChange = confirmed;
            return confirmed;
        } else {
            return true;
        }

    }
}
