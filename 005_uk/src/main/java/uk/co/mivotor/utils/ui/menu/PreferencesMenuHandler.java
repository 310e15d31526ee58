/*
 * Pairs a preferences action with the menu item that triggers it, which may be null.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.scene.control.MenuItem;

public interface PreferencesMenuHandler {
    void handlePreferences();
    MenuItem getMenuItem();
}
