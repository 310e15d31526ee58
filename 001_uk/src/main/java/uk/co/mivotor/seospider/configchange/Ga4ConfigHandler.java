/*
 * Decides, with the user's consent, whether GA4 data must be requested again after a settings
 * edit. reset snapshots the connected GA4 account. confirm compares the GA4 config and the live
 * account against that snapshot, shows a yes/no dialog when the API is usable, and stores the
 * answer in accountChanged. isChanged returns that answer once and clears it, and apply then
 * requests GA4 data. So isChanged reports a change only if confirm ran before it on this instance
 * and the user chose Yes.
 */
package uk.co.mivotor.seospider.configchange;

import java.util.Collections;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;

public class Ga4ConfigHandler implements ConfigChangeHandler {

    private static final Logger logger = LogManager.getLogger(Ga4ConfigHandler.class);

    private final ResultsState panel;
    private final ApiManager accountService;
    private final MainWindowController accountSettings;
    /**
     * Set only by confirm after a Yes. It is cleared by isChanged, by reset and at the start of
     * confirm.
     */
    private boolean accountChanged = false;
    /**
     * Account snapshot taken in reset; the baseline used by hasAccountChanged.
     */
    private GA4AccountConfig savedAccount;

    public Ga4ConfigHandler(ResultsState panel, ApiManager accountService,
                            MainWindowController accountSettings) {
        this.panel = panel;
        this.accountService = accountService;
        this.accountSettings = accountSettings;
    }

    @Override
    public final String getName() {
        return "GA4";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Read-and-clear: a second call without another confirm returns false.
        final boolean hasChanges = accountChanged;
        accountChanged = false;

        return hasChanges;
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        accountSettings.requestApiData(Collections.emptyList(), accountService.getGa4Api());
    }

    @Override
    public final void reset() {
        accountChanged = false;
        savedAccount = accountService.getGa4Api().getAccountState().getAccountConfig();
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Cleared first so that a skipped or refused dialog never leaves an earlier Yes behind.
        accountChanged = false;

        var showConfirm = false;
        var isAuthorised = accountService.getGa4Api().isConnected();
        var configChanged = !currentConfig.getGA4Config().equals(newConfig.getGA4Config());
        var isComplete = panel.isEnabled();
        var isUserSelected = accountService.getGa4Api().isSettingsValid();

        // Example: connected, results panel enabled and settings valid, with the config unchanged
        // but the account switched since reset, gives a dialog. If the API is disconnected, no
        // dialog shows and confirm returns true.
        if (isAuthorised && isComplete && isUserSelected && (configChanged || hasAccountChanged())) {
            if (configChanged) {
                logger.info("Action needed for GA4 config due to config changing from {} to {}", currentConfig.getGA4Config(), newConfig.getGA4Config());
            } else if (hasAccountChanged()) {
                logger.info("Action needed for GA4 config due to account config changing from {} to {}", savedAccount, currentAccount());
            }
            showConfirm = true;
        }

        var yesClicked = true;
        if (showConfirm) {
            final Optional<ButtonType> buttonType = ConfirmDialog.show(owner,
                    Messages.translate("configuration.apis.ga4.config_changed.title"), Messages.translate("configuration.apis.ga4.config_changed"), ButtonType.YES,
                    ButtonType.NO);

            // A dialog closed without a button yields an empty Optional, which counts as No, so
            // confirm returns false.
            yesClicked = buttonType.isPresent() && buttonType.get() == ButtonType.YES;
            accountChanged = yesClicked;
        }

        return yesClicked;
    }

    private boolean hasAccountChanged() {
        return !currentAccount().equals(savedAccount);
    }

    private GA4AccountConfig currentAccount() {
        return accountService.getGa4Api().getAccountState().getAccountConfig();
    }
}
