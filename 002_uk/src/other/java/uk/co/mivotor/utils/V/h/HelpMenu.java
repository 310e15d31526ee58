/*
 * Builds a JavaFX Help menu where every item's handler queues its action with Platform.runLater.
 * Most actions first pass a "Help->" label to id234677204.id142006137. Item captions come from
 * id142006137.id1986286646 with "menu.help." keys. The link items hand a string from the settings
 * object to id1088717679.id1986286646. The two update items call the updater given to the
 * constructor. The debug and About items pass on the stored window and appInfo.
 */
package uk.co.mivotor.utils.V.h;

import javafx.application.Platform;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.ui.f.id414690076;

import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.c.a.id1986286646;
import uk.co.mivotor.utils.b.id406866189;
import uk.co.mivotor.utils.utils.id1088717679;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.w.id142006137;

/**
 * This is the "Help" menu, just contains help related options.
 */
public final class HelpMenu {

    /**
     * Created and filled once in the constructor and returned by getMenu. Items appear in the
     * order they are added.
     */
    private final Menu helpMenu;
    private Window window;
    /**
     * Read by getVersion, showAbout and openDebug.
     */
    private id1777820263 appInfo;
    private final uk.co.mivotor.utils.V.h.id142006137 settings;

    /**
     * Kept in a field so its queued handler can read the item's tick state when it runs.
     */
    private final CheckMenuItem autoCheckUpdatesItem;

    public HelpMenu(
            final Window pWindow,
            final id1777820263 pAppInfo,
            final id406866189 pUpdater,
            final id414690076 pSettings
    ) {
        this.window = pWindow;
        this.appInfo = pAppInfo;
        this.settings = pSettings;
        // The ids set on the menu and the debug item let them be found by CSS selector or
        // Node.lookup.
        this.helpMenu = new Menu(id142006137.id1986286646("menu.help.title"));
        this.helpMenu.setId("help_menu");

        final MenuItem userGuideItem = new MenuItem(id142006137.id1986286646("menu.help.userguide"));
        // Platform.runLater puts the action on the FX application thread after the current event
        // handling returns, not inside it.
        userGuideItem.setOnAction(__ -> Platform.runLater(this::openUserGuide));
        this.helpMenu.getItems().add(userGuideItem);

        final MenuItem docsItem = new MenuItem(id142006137.id1986286646("menu.help.faq"));
        docsItem.setOnAction(__ -> Platform.runLater(this::openFaq));
        this.helpMenu.getItems().add(docsItem);

        final MenuItem supportItem = new MenuItem(id142006137.id1986286646("menu.help.support"));
        supportItem.setOnAction(__ -> Platform.runLater(this::openSupport));
        this.helpMenu.getItems().add(supportItem);

        final MenuItem feedbackItem = new MenuItem(id142006137.id1986286646("menu.help.feedback"));
        feedbackItem.setOnAction(__ -> Platform.runLater(this::openFeedback));
        this.helpMenu.getItems().add(feedbackItem);

        this.helpMenu.getItems().add(new SeparatorMenuItem());

        final MenuItem checkUpdatesItem = new MenuItem(id142006137.id1986286646("menu.help.checkforupdates"));
        checkUpdatesItem.setOnAction(__ -> Platform.runLater(() -> {
            // The updater is the constructor argument captured by the lambda. It is not stored in
            // a field, so only these two handlers can reach it.
            id406866189 updater = pUpdater;
            id234677204.id142006137("Help->Check For Updates");
            updater.id185793919();
        }));
        this.helpMenu.getItems().add(checkUpdatesItem);

        this.autoCheckUpdatesItem = new CheckMenuItem(id142006137.id1986286646("menu.help.autocheckforupdates"));
        // The starting tick state is read from settings.id406866189() only here. After that only
        // the user's clicks change it.
        this.autoCheckUpdatesItem.setSelected(this.settings.id406866189());
        this.autoCheckUpdatesItem.setOnAction(__ -> Platform.runLater(() -> {
            id406866189 updater = pUpdater;
            // isSelected is read when the queued task runs, so the value logged and the value
            // passed to updater.id1986286646 are the item's state at that moment.
            id234677204.id142006137("Help->Auto Check For Updates(" + this.autoCheckUpdatesItem.isSelected() + ")");
            updater.id1986286646(this.autoCheckUpdatesItem.isSelected());
        }));
        this.helpMenu.getItems().add(this.autoCheckUpdatesItem);

        this.helpMenu.getItems().add(new SeparatorMenuItem());

        final MenuItem debugItem = new MenuItem(id142006137.id1986286646("menu.help.debug"));
        debugItem.setOnAction(__ -> Platform.runLater(this::openDebug));
        debugItem.setId("help_debug");
        this.helpMenu.getItems().add(debugItem);

        // Outside macOS, the About item goes into this menu after a separator.
        if (!SystemUtils.IS_OS_MAC) {
            this.helpMenu.getItems().add(new SeparatorMenuItem());
            final MenuItem aboutItem = new MenuItem(id142006137.id1986286646("menu.help.about"));
            aboutItem.setOnAction(__ -> Platform.runLater(this::showAbout));
            this.helpMenu.getItems().add(aboutItem);
        }
    }

    /**
     * @return The menu.
     */
    public final Menu getMenu() {
        return this.helpMenu;
    }

    public final String getVersion() {
        // Delegates to appInfo.id1434253325() on every call, so nothing is cached here.
        return this.appInfo.id1434253325();
    }

    /**
     * The About item calls this only when the OS is not macOS. Because it is public, other code
     * can also call it directly.
     */
    public final void showAbout() {
        id234677204.id142006137("Help->About");

        // Each call builds a new id1986286646 from the window, appInfo and settings.id(), then
        // calls its id1986286646().
        new id1986286646(
                this.window,
                this.appInfo,
                this.settings.id()
        ).id1986286646();
    }

    private void openUserGuide() {
        id234677204.id142006137("Help->User Guide");
        id1088717679.id1986286646(this.settings.id1986286646());
    }

    private void openFaq() {
        id234677204.id142006137("Help->FAQ");
        id1088717679.id1986286646(this.settings.id142006137());
    }

    private void openSupport() {
        id234677204.id142006137("Help->Support");
        id1088717679.id1986286646(this.settings.id185793919());
    }

    private void openFeedback() {
        id234677204.id142006137("Help->Feedback");
        id1088717679.id1986286646(this.settings.id185793919());
    }

    private void openDebug() {
        id234677204.id142006137("Help->Debug");
        // Passes the stored window and appInfo to settings.id1986286646.
        this.settings.id1986286646(this.window, this.appInfo);
    }
}
