/*
 * On macOS, moves the JavaFX menu bar into the system menu bar, builds the native application
 * menu, then adds a standard Window menu. The application menu is created at most once per process
 * and kept in a static field. Its first item is rewired to the help menu's About dialog and its
 * last item to the quit callback. The provider's menu is inserted third and is enabled only while
 * focus is held. On other systems, or while GUI tests run, nothing changes.
 */
package uk.co.mivotor.utils.W.g;

import de.jangassen.MenuToolkit;

import java.util.Locale;
import java.util.Optional;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.GuiTests;

public final class MacMenuSetup {

    private static final Logger log = LogManager.getLogger(MacMenuSetup.class);
    /**
     * Non-null once an application menu has been created. Later installs skip rebuilding it, but
     * they still switch to the system bar and add another Window menu.
     */
    private static Menu applicationMenu = null;

    private MacMenuSetup() {
    }

    public static void install(
            MenuBar menuBar,
            HelpMenu helpMenu,
            uk.co.mivotor.ui.javafx.k.SystemConfigMenu provider,
            uk.co.mivotor.utils.r.VoidCall quit) {

        // Returns early when not on macOS or when GuiTests.areRunning() is true, leaving the
        // menu bar unchanged.
        if (!SystemUtils.IS_OS_MAC_OSX || GuiTests.areRunning()) {
            return;
        }

        installApplicationMenu(menuBar, helpMenu, (MenuProvider) provider, quit);
        addWindowMenu(menuBar);
    }

    private static void addWindowMenu(MenuBar menuBar) {
        Menu windowMenu = new Menu(uk.co.mivotor.utils.x.Messages.getString("menu.window"));
        final MenuToolkit tk = MenuToolkit.toolkit();
        windowMenu.getItems().addAll(
                tk.createMinimizeMenuItem(),
                tk.createZoomMenuItem(),
                tk.createCycleWindowsItem(),
                new SeparatorMenuItem(),
                tk.createBringAllToFrontItem());

        // Inserts before the last menu, so the Window menu sits just left of the final one. For
        // example, with three menus it goes in at index 2.
        int i = menuBar.getMenus().size() - 1;
        menuBar.getMenus().add(i, windowMenu);

        tk.autoAddWindowMenuItems(windowMenu);
    }

    private static void installApplicationMenu(
            MenuBar menuBar,
            HelpMenu helpMenu,
            MenuProvider provider,
            uk.co.mivotor.utils.r.VoidCall quit) {
        menuBar.setUseSystemMenuBar(true);

        // Guards against creating the native menu twice. If creation fails, the field stays null
        // and a later install tries again.
        if (applicationMenu == null) {
            createApplicationMenu(helpMenu.getAppTitle())
                    .ifPresent(menu -> {
                        applicationMenu = menu;
                        wireAboutItem(menu, helpMenu);
                        addProviderMenu(menuBar, menu, provider);
                        wireQuitItem(menu, quit);
                    });
        }
    }

    /**
     * Returns empty when the toolkit is missing or throws, so the caller leaves the application
     * menu alone. The title is also set as the menu text after the menu is installed.
     */
    private static Optional<Menu> createApplicationMenu(String title) {
        Menu menu = null;
        try {
            MenuToolkit tk = MenuToolkit.toolkit(Locale.getDefault());
            if (tk == null) {
                log.warn("On a MAC but unable to get access to menu bar, will leave unmodified");
            } else {
                menu = tk.createDefaultApplicationMenu(title);
                tk.setApplicationMenu(menu);
                menu.setText(title);
            }
        } catch (Exception e) {
            log.warn("MenuToolkit failed due to beta MacOS ", e);
        }
        return Optional.ofNullable(menu);
    }

    private static void wireAboutItem(Menu menu, HelpMenu helpMenu) {
        // Relies on the toolkit's default menu having About as its first item; inserting the
        // provider menu at index 2 does not change that.
        MenuItem about = menu.getItems().getFirst();
        about.setOnAction(e -> {
            uk.co.mivotor.utils.F.a.UserInteraction.logMenuAction("Application", "About");
            helpMenu.showAbout();
        });
    }

    private static void wireQuitItem(Menu menu, uk.co.mivotor.utils.r.VoidCall quit) {
        // Relies on Quit being the last item of the default application menu.
        MenuItem quitItem = menu.getItems().getLast();
        quitItem.setOnAction(e -> {
            uk.co.mivotor.utils.F.a.UserInteraction.logMenuAction("Application", "Quit");
            quit.call();
        });
    }

    private static void addProviderMenu(MenuBar menuBar, Menu menu, MenuProvider provider) {
        Menu providerMenu = provider.getMenu();
        addFocusBinding(menuBar, providerMenu);
        // Index 2 places the provider menu after the first two default entries.
        menu.getItems().add(2, providerMenu);
    }

    private static void addFocusBinding(MenuBar menuBar, MenuItem menuItem) {
        // The binder waits for the menu bar to get a scene, because the focus owner is only
        // reachable through the scene.
        menuBar.sceneProperty().addListener(new FocusMenuItemBinder(menuItem));
    }

}
