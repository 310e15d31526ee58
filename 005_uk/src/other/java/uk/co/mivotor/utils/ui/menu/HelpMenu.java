/*
 * Builds the Help menu and routes its actions through HelpMenuStrategy, which supplies the links,
 * the stored update preference, the debug dialog and the About stylesheet. Each item's handler
 * defers its work with Platform.runLater, logs the click through UserEventLogger, and then opens a
 * browser page, asks AppUpdater to check for updates or change auto-checking, or shows a dialog.
 * The About item is added only when not on macOS. handleAbout is public so that MenuUtils can
 * attach it to the macOS application menu.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.application.Platform;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.appupdater.AppUpdater;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.dialogs.about.AboutDialog;
import uk.co.mivotor.utils.utils.BrowserOpener;
import uk.co.mivotor.utils.utils.SystemInfo;

public class HelpMenu {
    private final Menu menu;
    private final CheckMenuItem autoCheckItem;
    private final HelpMenuStrategy strategy;

    /**
     * Both fields are handed on to the About and debug dialogs.
     */
    protected final Window mParentWindow;
    protected final SystemInfo mSystemInfo;

    /**
     * strategy is read in the constructor for the initial check state, while appUpdater is used
     * only when its items fire.
     */
    public HelpMenu(Window parentWindow, SystemInfo systemInfo, AppUpdater appUpdater, HelpMenuStrategy strategy) {
        mParentWindow = parentWindow;
        mSystemInfo = systemInfo;
        this.strategy = strategy;

        menu = new Menu(UtilsKeys.getString("menu.help.title"));
        menu.setId("help_menu");

        // User Guide
        MenuItem userGuideItem = new MenuItem(UtilsKeys.getString("menu.help.userguide"));
        // runLater queues the action on the FX thread to run after the current event has been
        // handled.
        userGuideItem.setOnAction(e -> Platform.runLater(this::openUserGuide));
        menu.getItems().add(userGuideItem);

        // FAQ
        MenuItem faqItem = new MenuItem(UtilsKeys.getString("menu.help.faq"));
        faqItem.setOnAction(e -> Platform.runLater(this::openFaq));
        menu.getItems().add(faqItem);

        // Support
        MenuItem supportItem = new MenuItem(UtilsKeys.getString("menu.help.support"));
        supportItem.setOnAction(e -> Platform.runLater(this::openSupport));
        menu.getItems().add(supportItem);

        // Feedback
        MenuItem feedbackItem = new MenuItem(UtilsKeys.getString("menu.help.feedback"));
        feedbackItem.setOnAction(e -> Platform.runLater(this::openFeedback));
        menu.getItems().add(feedbackItem);

        menu.getItems().add(new SeparatorMenuItem());

        // check for updates
        MenuItem checkForUpdatesItem = new MenuItem(UtilsKeys.getString("menu.help.checkforupdates"));
        checkForUpdatesItem.setOnAction(e -> Platform.runLater(() -> {
            UserEventLogger.logUserClick("Help->Check For Updates");
            appUpdater.checkForUpdate();
        }));
        menu.getItems().add(checkForUpdatesItem);

        // auto check for updates
        autoCheckItem = new CheckMenuItem(UtilsKeys.getString("menu.help.autocheckforupdates"));
        // The tick starts from the strategy's stored preference; later toggles are passed to
        // AppUpdater.
        autoCheckItem.setSelected(this.strategy.checkForUpdatesEnabled());
        autoCheckItem.setOnAction(e -> Platform.runLater(() -> {
            // JavaFX flips the check state before onAction runs and the value is read inside the
            // deferred task, so both the log entry and the setting use the new value.
            UserEventLogger.logUserClick("Help->Auto Check For Updates(" + autoCheckItem.isSelected() + ")");
            appUpdater.setAutoCheckForUpdates(autoCheckItem.isSelected());
        }));
        menu.getItems().add(autoCheckItem);

        menu.getItems().add(new SeparatorMenuItem());

        // Debug
        MenuItem debugMenuItem = new MenuItem(UtilsKeys.getString("menu.help.debug"));
        debugMenuItem.setOnAction(e -> Platform.runLater(this::showDebug));
        debugMenuItem.setId("help_debug");
        menu.getItems().add(debugMenuItem);

        // On macOS, MenuUtils wires handleAbout into the application menu instead.
        if (!SystemUtils.IS_OS_MAC) {
            menu.getItems().add(new SeparatorMenuItem());

            // About
            MenuItem aboutItem = new MenuItem(UtilsKeys.getString("menu.help.about"));
            aboutItem.setOnAction(e -> Platform.runLater(this::handleAbout));
            menu.getItems().add(aboutItem);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public String getApplicationName() {
        return mSystemInfo.getApplicationName();
    }

    /**
     * The macOS application menu calls this directly rather than through runLater.
     */
    public void handleAbout() {
        UserEventLogger.logUserClick("Help->About");

        new AboutDialog(mParentWindow, mSystemInfo, strategy.stylesheet()).show();
    }

    private void openUserGuide() {
        UserEventLogger.logUserClick("Help->User Guide");
        BrowserOpener.open(strategy.userGuide());
    }

    private void openFaq() {
        UserEventLogger.logUserClick("Help->FAQ");
        BrowserOpener.open(strategy.faq());
    }

    private void openSupport() {
        UserEventLogger.logUserClick("Help->Support");
        BrowserOpener.open(strategy.support());
    }

    private void openFeedback() {
        UserEventLogger.logUserClick("Help->Feedback");

        BrowserOpener.open(strategy.support());
    }

    /**
     * Building the dialog is left to the strategy, which receives the parent window and the system
     * info.
     */
    private void showDebug() {
        UserEventLogger.logUserClick("Help->Debug");

        strategy.showDebugDialog(mParentWindow, mSystemInfo);
    }
}
