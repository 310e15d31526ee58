/*
 * Builds the Help menu and wires each item to a HelpSettings call, a BrowserLauncher URL or the
 * UpdateView. Every handler defers its work with Platform.runLater, so the action runs after the
 * menu event finishes. Go by the handler bodies rather than their names. For example, the
 * check-for-updates item hides the update view's content, and the about item calls
 * checkForUpdates, which shows the AboutDialog.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.application.Platform;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.ui.menu.SpiderLogsActions;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import static uk.co.mivotor.utils.H.MenuLogger.attach;
import uk.co.mivotor.utils.W.d.a.AboutDialog;
import static uk.co.mivotor.utils.messages.UiStrings.translate;
import uk.co.mivotor.utils.updater.UpdateView;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class HelpMenu {

    /**
     * Shared by every instance and used to record the auto-check toggle.
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Help Menu");

    private final Menu menu;
    private final CheckMenuItem autoCheckItem;
    private final HelpSettings links;
    private Window owner;
    private AppInfo appInfo;

    public HelpMenu(Window owner, AppInfo appInfo, UpdateView updateView, SpiderLogsActions links) {
        this.owner = owner;
        this.appInfo = appInfo;
        // The SpiderLogsActions argument serves as the HelpSettings that supplies URLs, the
        // auto-check flag and the dialog actions.
        this.links = links;

        menu = new Menu(translate("menu.help.title"));
        menu.setId("help_menu");
        final var userGuide = new MenuItem(translate("menu.help.userguide"));
        userGuide.setOnAction(event -> Platform.runLater(this::openUserGuide));
        menu.getItems().add(userGuide);
        final var faq = new MenuItem(translate("menu.help.faq"));
        faq.setOnAction(event -> Platform.runLater(this::openFaq));
        menu.getItems().add(faq);
        final var support = new MenuItem(translate("menu.help.support"));
        support.setOnAction(event -> Platform.runLater(this::openSupport));
        menu.getItems().add(support);
        final var feedback = new MenuItem(translate("menu.help.feedback"));
        feedback.setOnAction(event -> Platform.runLater(this::openFeedback));
        menu.getItems().add(feedback);
        menu.getItems().add(new SeparatorMenuItem());

        final var checkForUpdates = new MenuItem(translate("menu.help.checkforupdates"));
        checkForUpdates.setOnAction(event -> Platform.runLater(updateView::hideContent));
        menu.getItems().add(checkForUpdates);
        autoCheckItem = new CheckMenuItem(translate("menu.help.autocheckforupdates"));
        // Starts from the stored setting. Toggling reports the new state to the tracker and to
        // updateView.setBusy.
        autoCheckItem.setSelected(this.links.isAutoCheckForUpdates());
        autoCheckItem.setOnAction(event -> Platform.runLater(() -> {
            // The message is passed as a supplier and is formatted from the item's current
            // selection.
            LOG.track(() -> "Set auto check for updates to %s".formatted(autoCheckItem.isSelected()));
            updateView.setBusy(autoCheckItem.isSelected());
        }));
        menu.getItems().add(autoCheckItem);
        final var usageStats = new MenuItem(translate("menu.help.usage_stats"));
        usageStats.setId("help_usage_stats");
        usageStats.setOnAction(event -> Platform.runLater(this::showUsageStats));
        menu.getItems().add(usageStats);

        menu.getItems().add(new SeparatorMenuItem());

        final var debugItem = new MenuItem(translate("menu.help.debug"));
        debugItem.setOnAction(event -> Platform.runLater(this::showDebug));
        debugItem.setId("help_debug");
        menu.getItems().add(debugItem);

        if (!SystemUtils.IS_OS_MAC) {
            menu.getItems().add(new SeparatorMenuItem());
            final var about = new MenuItem(translate("menu.help.about"));
            about.setOnAction(event -> Platform.runLater(this::checkForUpdates));
            menu.getItems().add(about);
        }
        // Attached last, once every item, including the optional about item, is in place.
        attach(menu);
    }

    public final Menu getMenu() {
        return menu;
    }

    public final String getVersionText() {
        return appInfo.getVersion();
    }

    public final void checkForUpdates() {
        new AboutDialog(owner, appInfo, links.getCopyrightText()).show();
    }

    private void openUserGuide() {
        // The user guide opens getProductName, the FAQ opens getBuildNumber, and support and
        // feedback both open getLicenseName. Each string goes to BrowserLauncher.openUrl
        // unchanged.
        BrowserLauncher.openUrl(links.getProductName());
    }

    private void openFaq() {
        BrowserLauncher.openUrl(links.getBuildNumber());
    }

    private void openSupport() {
        BrowserLauncher.openUrl(links.getLicenseName());
    }

    private void openFeedback() {
        BrowserLauncher.openUrl(links.getLicenseName());
    }

    private void showUsageStats() {
        // The owner window is handed on, and showDebug also passes appInfo.
        links.showAbout(owner);
    }

    private void showDebug() {
        links.showUpdates(owner, appInfo);
    }
}
