/*
 * Adapts a menu bar to macOS when running there outside GUI tests: it switches to the system menu
 * bar, installs an application menu once and inserts a Window menu. MenuToolkit builds the
 * application menu. Its first item is rewired to HelpMenu.handleAbout, and the preferences item,
 * if there is one, is inserted at index 2 with its enabled state tied to focus. On other platforms
 * the bar is left unchanged.
 */
package uk.co.mivotor.utils.ui.menu;

import de.codecentric.centerdevice.MenuToolkit;

import java.util.Locale;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.GuiTests;

public final class MenuUtils {
    private static final Logger LOG = LogManager.getLogger(MenuUtils.class);

    /**
     * Set only when creation succeeds, so a failed attempt is retried on the next call, while a
     * success makes later calls skip the application-menu setup.
     */
    private static Menu applicationMenu = null;

    private MenuUtils() {}

    public static void applyPlatformSpecificChanges(MenuBar menuBar, HelpMenu helpMenu, PreferencesMenuHandler prefsMenuHandler) {
        // GUI test runs keep the in-window menu bar.
        if (SystemUtils.IS_OS_MAC_OSX && !GuiTests.areRunning()) {
            menuBar.setUseSystemMenuBar(true);

            if (applicationMenu == null) {
                createApplicationMenu(helpMenu.getApplicationName())
                        .ifPresent(appMenu -> {
                            applicationMenu = appMenu;

                            // Item 0 of the default application menu is given HelpMenu's About
                            // action.
                            appMenu.getItems().get(0).setOnAction(e -> helpMenu.handleAbout()); // special about menu

                            MenuItem prefsMenuItem = prefsMenuHandler.getMenuItem();

                            if (prefsMenuItem != null) {
                                // Runs once: on the first scene change it attaches focus tracking
                                // to that scene and then removes itself.
                                menuBar.sceneProperty().addListener(new ChangeListener<Scene>() {
                                    public void changed(ObservableValue<? extends Scene> p, Scene oldScene, Scene newScene) {
                                        // hook the MenuItem's disabled state up to the focus owner's focus status
                                        newScene.focusOwnerProperty().addListener((p1, oldFocusOwner, newFocusOwner) -> {
                                            if (newFocusOwner != null) {
                                                // Each new focus owner rebinds disable, so
                                                // preferences is enabled only while the current
                                                // owner is focused; a null owner leaves the last
                                                // binding in place.
                                                prefsMenuItem.disableProperty()
                                                        .bind(newFocusOwner.focusedProperty().not());
                                            }
                                        });

                                        p.removeListener(this);
                                    }
                                });

                                // Index 2 places the preferences item after the first two default
                                // entries.
                                appMenu.getItems().add(2, prefsMenuItem);
                            }
                        });
            }

            // On Mac, add a window menu built by the MenuToolkit before the last menu
            Menu windowMenu = new Menu(UiStrings.translate("menu.window"));
            MenuToolkit tk = MenuToolkit.toolkit();

            windowMenu.getItems().addAll(
                    tk.createMinimizeMenuItem(),
                    tk.createZoomMenuItem(),
                    tk.createCycleWindowsItem(),
                    new SeparatorMenuItem(),
                    tk.createBringAllToFrontItem()
            );

            // size minus 1 puts Window before the last menu; with [File, Edit, Help] the size is
            // 3, so Window goes in at index 2, giving [File, Edit, Window, Help].
            int windowMenuIdx = menuBar.getMenus().size() - 1;
            menuBar.getMenus().add(windowMenuIdx, windowMenu);
            // Hands the menu to the toolkit so that it adds window entries itself.
            tk.autoAddWindowMenuItems(windowMenu);
        }
    }

    /**
     * Returns an empty Optional, after logging a warning, when no toolkit is available or any
     * exception is thrown.
     */
    private static Optional<Menu> createApplicationMenu(String appName) {
        Menu appMenu;
        try {
            MenuToolkit tk = MenuToolkit.toolkit(Locale.getDefault());

            if (tk != null) {
                // Cmd+Q is not forced to quit, which leaves quitting to the application.
                tk.setForceQuitOnCmdQ(false);
                appMenu = tk.createDefaultApplicationMenu(appName, new Stage());
                tk.setApplicationMenu(appMenu);
            } else {
                LOG.warn("On a MAC but unable to get access to menu bar, will leave unmodified");
                appMenu = null;
            }
        } catch (Exception e) {
            LOG.warn("MenuToolkit failed due to beta MacOS ", e);
            appMenu = null;
        }

        return Optional.ofNullable(appMenu);
    }
}
