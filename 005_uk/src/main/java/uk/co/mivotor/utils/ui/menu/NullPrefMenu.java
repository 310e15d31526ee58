/*
 * Preferences handler that does nothing and offers no menu item, returning null from getMenuItem.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.scene.control.MenuItem;

public class NullPrefMenu implements PreferencesMenuHandler {
    @Override
    public void handlePreferences() {}

    @Override
    public MenuItem getMenuItem() {
        return null;
    }
}
