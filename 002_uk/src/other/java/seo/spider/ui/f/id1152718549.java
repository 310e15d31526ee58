/*
 * Builds the system configuration menu and routes every choice to one delegate that opens the
 * configuration dialog. The first item, bound to an accelerator, opens it with no page chosen.
 * Each item below the separator opens a specific page, named by converting the item's localized
 * title with the same utility that sets the item's id. Each request is logged and then run on the
 * JavaFX application thread.
 */
package seo.spider.ui.f;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.ui.o.id185793919;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.w.id142006137;

public final class id1152718549 implements uk.co.mivotor.utils.V.h.id1434253325 {

    /**
     * Created in the constructor from all of the passed-in context; every page request ends in its
     * method.
     */
    private final id185793919  delegate;
    private final Menu menu;

    public id1152718549(final Window window,
                        final id1777415759 spiderUiContext,
                        final id1801461608 results,
                        final id1826366424 spiderConfig,
                        final id1277451959 viewableState,
                        final id1777820263 crawlController) {

        this.delegate = new id185793919(
                window,
                spiderUiContext,
                results,
                spiderConfig,
                viewableState,
                crawlController);

        final id1152718549 managedMenu = this;

        final Menu mnu = new Menu(id1986286646.id1986286646("config.system") + "...");
        mnu.setId("system_config_menu");
        // The general entry uses the method that passes a null page, and it keeps the returned
        // item so that the accelerator can be attached.
        final MenuItem it = addItem(mnu, id1986286646.id1986286646("config.system"), managedMenu::id142006137);
        it.setAccelerator(uk.co.mivotor.utils.V.id234677204.id1702790497());

        mnu.getItems().add(new SeparatorMenuItem());
        managedMenu.addItem(mnu, id142006137.id1986286646("menu.license.title"));
        managedMenu.addItem(mnu, id142006137.id1986286646("menu.configuration.userinterface"));
        managedMenu.addItem(mnu, id142006137.id1986286646("configuration.system.language.title"));
        managedMenu.addItem(mnu, id142006137.id1986286646("configuration.proxy.title"));
        managedMenu.addItem(mnu, id1986286646.id1986286646("configuration.storage_mode.title"));
        managedMenu.addItem(mnu, id142006137.id1986286646("configuration.system.memory.title"));
        managedMenu.addItem(mnu, id1986286646.id1986286646("configuration.embedded_browser.title"));
        managedMenu.addItem(mnu, id142006137.id1986286646("configuration.trusted_certs.title"));
        managedMenu.addItem(mnu, id1986286646.id1986286646("system.configuration.notifications.title"));

        this.menu = mnu;
    }

    @Override
    public final Menu id1986286646() {
        return this.menu;
    }

    /**
     * Opens the dialog without naming a page by passing null through to the delegate.
     */
    public final void id142006137() {
        id1986286646(null);
    }

    public final void id1986286646(final String configPage) {
        id234677204.id142006137("System Config -> " + configPage);
        // Menu handlers already run inside Platform.runLater, so a click is deferred twice; direct
        // calls from other threads still reach the delegate on the application thread.
        Platform.runLater(() -> Objects.requireNonNull(delegate).id1986286646(configPage));
    }

    /**
     * The page key and the item id are produced by the same call on the title, so each page key
     * matches its item's id.
     */
    private void addItem(final Menu menu, final String title) {
        addItem(menu, title, () -> {
            String id = uk.co.mivotor.utils.V.id.id1986286646(title);
            id1986286646(id);
        });
    }

    /**
     * Adds the item to the menu itself and returns it so the caller can configure it further, as
     * the constructor does for the first item.
     */
    private static MenuItem addItem(final Menu menu, final String title, Runnable runnable) {
        final MenuItem item = new MenuItem(title);
        item.setOnAction(e -> Platform.runLater(runnable));
        item.setId(uk.co.mivotor.utils.V.id.id1986286646(title));
        menu.getItems().add(item);
        return item;
    }

}
