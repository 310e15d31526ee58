/*
 * Application hooks for HelpMenu: help page links, the stored update-check preference, a debug
 * dialog and the About dialog stylesheet.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.SystemInfo;

public interface HelpMenuStrategy {
    String userGuide();
    String faq();
    String support();
    String privacy();

    boolean checkForUpdatesEnabled();
    void setCheckForUpdates(boolean enabled);

    void showDebugDialog(Window parentWindow, SystemInfo systemInfo);

    String stylesheet();
}
