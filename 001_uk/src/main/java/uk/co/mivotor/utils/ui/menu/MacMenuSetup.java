/*
 * Adapts a menu bar to the macOS system menu bar, but only on a Mac and outside GUI tests. It
 * builds the application menu once and wires its first item to tracking plus an update check. It
 * inserts the settings menu at index 2 and wires the last item to tracking plus the quit action.
 * On every install call it then inserts a Window menu, with minimise, zoom, cycle and
 * bring-to-front items, before the last menu.
 */
package uk.co.mivotor.utils.ui.menu;

import de.jangassen.MenuToolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.menu.SystemSettingsMenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.GuiTests;

public final class MacMenuSetup {

    private static final Logger LOG = LogManager.getLogger( MacMenuSetup.class );

    /**
     * Shared across calls so that the application menu is created and wired only once per class
     * load.
     */
    private static Menu applicationMenu = null;

    private MacMenuSetup() {
    }

    public static void install( final MenuBar menuBar,
                                final HelpMenu helpMenu,
                                final SystemSettingsMenu settingsMenu,
                                final Action quitAction ) {

        // Other platforms and GUI test runs leave the menu bar untouched.
        if ( ! SystemUtils.IS_OS_MAC_OSX || GuiTests.areRunning() ) {
            return;
        }

        menuBar.setUseSystemMenuBar( true );

        if ( null == applicationMenu ) {

            // An empty result, from a null toolkit or a thrown exception, skips all wiring and
            // leaves the field null, so a later call tries again.
            final Optional< Menu > existingApplicationMenu = createApplicationMenu( helpMenu.getVersionText() );

            existingApplicationMenu.ifPresent(appMenu -> {

                applicationMenu = appMenu;

                // Relies on the toolkit's default menu putting the About item first and the Quit
                // item last.
                final MenuItem about = appMenu.getItems().getFirst();
                about.setOnAction(( event ) -> {

                    AnalyticsTracker.trackEvent( "Application", "About" );
                    helpMenu.checkForUpdates();
                });

                Optional.ofNullable(settingsMenu.getMenu()).ifPresent(settingsMenuItems -> {
                    menuBar.sceneProperty().addListener(new MenuItemFocusBinder(settingsMenuItems));
                    appMenu.getItems().add(2, settingsMenuItems);
                });

                final MenuItem quit = appMenu.getItems().getLast();
                quit.setOnAction((event ) -> {

                    AnalyticsTracker.trackEvent( "Application", "Quit" );
                    quitAction.call();
                });
            });
        }

        addWindowMenu( menuBar );
    }

    public static void addWindowMenu( final MenuBar menubar ) {

        final Menu windowMenu = new Menu( UiStrings.translate( "menu.window" ) );
        final MenuToolkit menuToolkit = MenuToolkit.toolkit();

        final List< MenuItem > items = new ArrayList<>();
        items.add( menuToolkit.createMinimizeMenuItem() );
        items.add( menuToolkit.createZoomMenuItem() );
        items.add( menuToolkit.createCycleWindowsItem() );
        items.add( new SeparatorMenuItem() );
        items.add( menuToolkit.createBringAllToFrontItem() );
        windowMenu.getItems().addAll( items );

        // Inserts before the last menu; for example, [File, Edit, Help] becomes [File, Edit,
        // Window, Help]. With no menus the index is -1 and add throws.
        final int index = menubar.getMenus().size() - 1;
        menubar.getMenus().add( index, windowMenu );
        menuToolkit.autoAddWindowMenuItems( windowMenu );
    }

    private static Optional< Menu > createApplicationMenu( final String title ) {

        Menu applicationMenu = null;

        // Any exception from the toolkit is logged rather than thrown, and the method returns
        // empty.
        try {
            final MenuToolkit menuToolkit = MenuToolkit.toolkit( Locale.getDefault() );
            if ( null != menuToolkit ) {

                applicationMenu = menuToolkit.createDefaultApplicationMenu(title);
                menuToolkit.setApplicationMenu(applicationMenu);
                applicationMenu.setText(title);

            } else {
                LOG.warn("On a MAC but unable to get access to menu bar, will leave unmodified");
            }
        } catch ( final Exception e ) {
            LOG.warn("MenuToolkit failed due to beta MacOS ", e);
        }

        return Optional.ofNullable( applicationMenu );
    }
}
