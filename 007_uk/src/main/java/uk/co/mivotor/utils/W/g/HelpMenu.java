/*
 * Builds the Help menu. Link items open URLs taken from the help actions, the two update items
 * drive the update control, and the dialog items either delegate to the help actions or open an
 * about dialog. Every item handler defers its work with Platform.runLater instead of running
 * inside the menu event. The window and app info given at construction are reused by each dialog,
 * and the finished menu is handed to the menu logger.
 */
package uk.co.mivotor.utils.W.g;

import javafx.application.Platform;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.ui.javafx.HelpLinks;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.x.Messages;

public final class HelpMenu {

    /**
     * Shared by all instances; logs the auto-check toggle under the "Help Menu" label.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker =
            new uk.co.mivotor.utils.F.a.UserInteraction("Help Menu");
    private final Menu menu;
    private Window window;
    private AppInfo context;
    private final CheckMenuItem autoCheckItem;
    private final HelpActions helpActions;

    public HelpMenu(
            Window window,
            AppInfo context,
            uk.co.mivotor.utils.d.UpdateControl updateChecker,
            HelpLinks helpActions) {

        this.window = window;
        this.context = context;
        this.helpActions = helpActions;
        menu = new Menu(Messages.getString("menu.help.title"));
        menu.setId("help_menu");

        MenuItem userGuide = new MenuItem(Messages.getString("menu.help.userguide"));
        userGuide.setOnAction(event -> Platform.runLater(this::showUserGuide));
        menu.getItems().add(userGuide);
        MenuItem faq = new MenuItem(Messages.getString("menu.help.faq"));
        faq.setOnAction(event -> Platform.runLater(this::showFaq));
        menu.getItems().add(faq);
        MenuItem support = new MenuItem(Messages.getString("menu.help.support"));
        support.setOnAction(event -> Platform.runLater(this::showSupport));
        menu.getItems().add(support);
        MenuItem feedback = new MenuItem(Messages.getString("menu.help.feedback"));
        feedback.setOnAction(event -> Platform.runLater(this::showFeedback));
        menu.getItems().add(feedback);

        menu.getItems().add(new SeparatorMenuItem());

        MenuItem checkForUpdates = new MenuItem(Messages.getString("menu.help.checkforupdates"));
        checkForUpdates.setOnAction(event -> Platform.runLater(() -> updateChecker.startUpdate()));
        menu.getItems().add(checkForUpdates);

        autoCheckItem = new CheckMenuItem(Messages.getString("menu.help.autocheckforupdates"));
        // The initial tick comes from the stored setting. After that, the item's own selected
        // state is what gets read when the toggle fires.
        autoCheckItem.setSelected(this.helpActions.isAutoCheckForUpdates());
        autoCheckItem.setOnAction(event -> Platform.runLater(() -> setAutoCheckForUpdates(updateChecker)));
        menu.getItems().add(autoCheckItem);

        MenuItem usageStats = new MenuItem(Messages.getString("menu.help.usage_stats"));
        usageStats.setId("help_usage_stats");
        usageStats.setOnAction(event -> Platform.runLater(this::showUsageStats));
        menu.getItems().add(usageStats);

        menu.getItems().add(new SeparatorMenuItem());

        MenuItem debug = new MenuItem(Messages.getString("menu.help.debug"));
        debug.setOnAction(event -> Platform.runLater(this::showDebugInfo));
        debug.setId("help_debug");
        menu.getItems().add(debug);
        // On macOS no About item is added here; MacMenuSetup can route the application menu's
        // About entry to showAbout instead. On other systems, About goes last, after its own
        // separator.
        if (!SystemUtils.IS_OS_MAC) {
            menu.getItems().add(new SeparatorMenuItem());
            MenuItem about = new MenuItem(Messages.getString("menu.help.about"));
            about.setOnAction(event -> Platform.runLater(this::showAbout));
            menu.getItems().add(about);

        }
        uk.co.mivotor.utils.H.MenuLogger.attach(menu);
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Despite its name, this returns the version string from the app info. MacMenuSetup uses it as
     * the title of the macOS application menu.
     */
    public String getAppTitle() {
        return context.getVersion();
    }

    /**
     * Public so that MacMenuSetup's About entry can reuse it. Each call builds a new dialog with
     * the current about text.
     */
    public void showAbout() {
        uk.co.mivotor.utils.W.d.a.AboutDialog dialog =
                new uk.co.mivotor.utils.W.d.a.AboutDialog(window, context, helpActions.getAboutText());
        dialog.show();
    }

    private void showUserGuide() {
        UrlOpener.openUrl(helpActions.getUserGuideUrl());
    }

    private void showFaq() {
        UrlOpener.openUrl(helpActions.getFaqUrl());
    }

    private void showSupport() {
        UrlOpener.openUrl(helpActions.getSupportUrl());
    }

    /**
     * Opens the same support URL as the Support item; HelpActions declares no separate feedback
     * link.
     */
    private void showFeedback() {
        UrlOpener.openUrl(helpActions.getSupportUrl());
    }

    /**
     * Reads the check item's state when the deferred task runs, logs that value, then passes the
     * same value to the update control.
     */
    private void setAutoCheckForUpdates(uk.co.mivotor.utils.d.UpdateControl updateChecker) {
        tracker.logAction(() -> "Set auto check for updates to %s".formatted(autoCheckItem.isSelected()));
        updateChecker.setAutoCheck(autoCheckItem.isSelected());
    }

    private void showUsageStats() {
        helpActions.showUsageStats(window);
    }

    private void showDebugInfo() {
        helpActions.showDebugInfo(window, context);
    }

}
