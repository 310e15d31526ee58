/*
 * Sets up native macOS menus with MenuToolkit when running on macOS and
 * id1193039905.id1986286646() is false. The first successful install creates the application menu
 * and caches it in a static field. It wires the first item to menuSource.id185793919 and the last
 * item to exit.call, and inserts the menuFactory menu at position 2. Every qualifying install call
 * then adds a Window menu just before the bar's last menu. If the toolkit is missing or throws,
 * the application menu is skipped, and the failure is logged rather than propagated.
 */
package uk.co.mivotor.utils.V.h;

import de.jangassen.MenuToolkit;

import java.util.Locale;
import java.util.Optional;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SeparatorMenuItem;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.f.id1152718549;

import uk.co.mivotor.utils.utils.id1193039905;

public final class MacMenus {

    private static final Logger LOGGER = LogManager.getLogger(MacMenus.class);
    /**
     * Assigned only when creation succeeds, so later installs reuse it and a failed attempt is
     * retried on the next call.
     */
    private static Menu applicationMenu = null;

    private MacMenus() {
    } // Prevent instantiation.

    public static void install(
        final MenuBar menuBar,
        final id1986286646 menuSource,
        final id1152718549 menuFactory,
        final uk.co.mivotor.utils.q.id142006137 exit
    ) {
        if (SystemUtils.IS_OS_MAC_OSX && !id1193039905.id1986286646()) {
            menuBar.setUseSystemMenuBar(true);
            if (applicationMenu == null) {
                final var appMenu = createApplicationMenu(menuSource.id142006137());
                appMenu.ifPresent(menu -> {
                    applicationMenu = menu;
                    // Relies on the default application menu's item order: the first item gets the
                    // menuSource action and the last item, below, gets the exit callback.
                    final var about = menu.getItems().getFirst();
                    about.setOnAction(e -> menuSource.id185793919());
                    final var mainMenu = menuFactory.createMenu();
                    if (mainMenu != null) {
                        // The listener is attached to the bar's scene property and holds the
                        // factory-built menu.
                        menuBar.sceneProperty().addListener(new id234677204(mainMenu));
                        // Index 2 places the factory menu after the first two default items. The
                        // menu has to have at least two items or add throws.
                        menu.getItems().add(2, mainMenu);
                    }
                    final var exitToolkit = menu.getItems().getLast();
                    exitToolkit.setOnAction(e -> exit.call());
                });
            }
            // Runs on each qualifying install, whether or not the application menu was created in
            // this call.
            addWindowMenu(menuBar);
        }
    }

    public static void addWindowMenu(final MenuBar menuBar) {
        final var windowMenu = new Menu(uk.co.mivotor.utils.w.id142006137.id1986286646("menu.window"));
        final var toolkit = MenuToolkit.toolkit();

        windowMenu.getItems().addAll(
            toolkit.createMinimizeMenuItem(),
            toolkit.createZoomMenuItem(),
            toolkit.createCycleWindowsItem(),
            new SeparatorMenuItem(),
            toolkit.createBringAllToFrontItem());

        // The Window menu goes before the last menu. Example: with File, Edit and Tools, size 3
        // gives index 2, so the order becomes File, Edit, Window, Tools. An empty bar gives -1 and
        // add throws.
        final var toolsPosition = menuBar.getMenus().size() - 1;
        menuBar.getMenus().add(toolsPosition, windowMenu);
        // Lets MenuToolkit keep window entries in this menu in step with open windows.
        toolkit.autoAddWindowMenuItems(windowMenu);
    }

    /**
     * Returns an empty Optional when MenuToolkit gives no toolkit or any exception occurs, so
     * install leaves the system menu unchanged.
     */
    private static Optional<Menu> createApplicationMenu(final String appName) {
        Menu appMenu = null;
        try {
            final var macOsToolkit = MenuToolkit.toolkit(Locale.getDefault());
            if (macOsToolkit != null) {
                appMenu = macOsToolkit.createDefaultApplicationMenu(appName);
                macOsToolkit.setApplicationMenu(appMenu);
                // The title is set on the menu after it is registered as the application menu.
                appMenu.setText(appName);
            } else {
                LOGGER.warn("On a MAC but unable to get access to menu bar, will leave unmodified");
            }
        } catch (final Exception e) {
            // System Menu Bar broken on some beta MacOS versions
            LOGGER.warn("MenuToolkit failed due to beta MacOS ", e);
        }
        return Optional.ofNullable(appMenu);
    }
}
