/*
 * Decides, with the user's consent, whether Search Console data must be requested again after a
 * settings edit. reset stores the account held by the GSC client. confirm compares the GSC config
 * and the client's current account against that stored one, shows a yes/no dialog when the API is
 * usable, and records the answer in accountChanged. isChanged hands that answer out once and
 * clears it, after which apply requests GSC data. So a change is reported only when confirm ran
 * earlier on this instance and the user answered Yes.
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
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;

public class GscConfigHandler implements ConfigChangeHandler {

    private static final Logger logger = LogManager.getLogger(GscConfigHandler.class);

    private final ResultsState panel;
    private final ApiManager accountService;
    private final MainWindowController accountSettings;
    /**
     * True only after confirm got a Yes. It is reset to false by isChanged, by reset and at the
     * top of confirm.
     */
    private boolean accountChanged = false;
    /**
     * The client's account at the time of reset, against which hasAccountChanged compares.
     */
    private GSCAccountConfig savedAccount;

    public GscConfigHandler(ResultsState panel, ApiManager accountService,
                            MainWindowController accountSettings) {
        this.panel = panel;
        this.accountService = accountService;
        this.accountSettings = accountSettings;
    }

    @Override
    public final String getName() {
        return "GSC";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Consumes the flag: without a fresh confirm, the next call returns false.
        final boolean hasChanges = accountChanged;
        accountChanged = false;

        return hasChanges;
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        accountSettings.requestApiData(Collections.emptyList(), accountService.getGscApi());
    }

    @Override
    public final void reset() {
        accountChanged = false;
        savedAccount = accountService.getGscApi().getIntegration().getClient().getAccount();
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Cleared up front so that a refused or skipped dialog cannot leave a stale Yes in place.
        accountChanged = false;

        var showConfirm = false;
        var isAuthorised = accountService.getGscApi().isConnected();
        var configChanged = !currentConfig.getGSCConfig().equals(newConfig.getGSCConfig());
        var isComplete = panel.isEnabled();
        var isUserSelected = accountService.getGscApi().isSettingsValid();

        // All three of connection, enabled results panel and valid settings are required. Then
        // either a GSC config difference or a different client account triggers the dialog; with
        // none of them, confirm returns true at once.
        if (isAuthorised && isComplete && isUserSelected && (configChanged || hasAccountChanged())) {
            if (configChanged) {
                logger.info("Action needed for GSC config due to config changing from {} to {}", currentConfig.getGSCConfig(), newConfig.getGSCConfig());
            } else if (hasAccountChanged()) {
                logger.info("Action needed for GSC config due to account config changing from {} to {}", savedAccount, currentAccount());
            }
            showConfirm = true;
        }

        boolean yesClicked = true;
        if (showConfirm) {
            final Optional<ButtonType> buttonType = ConfirmDialog.show(owner,
                    Messages.translate("configuration.apis.gsc.config_changed.title"), Messages.translate("configuration.apis.gsc.config_changed"), ButtonType.YES,
                    ButtonType.NO);

            // Closing the dialog with no button leaves the Optional empty; that is treated as No
            // and confirm returns false.
            yesClicked = buttonType.isPresent() && buttonType.get() == ButtonType.YES;
            accountChanged = yesClicked;
        }

        return yesClicked;
    }

    private boolean hasAccountChanged() {
        return !currentAccount().equals(savedAccount);
    }

    private GSCAccountConfig currentAccount() {
        return accountService.getGscApi().getIntegration().getClient().getAccount();
    }
}
