/*
 * Strings, a flag and two window-owned actions used by HelpMenu, which opens three of the strings
 * as URLs.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.AppInfo;

public interface HelpSettings {
    String getProductName();

    boolean isAutoCheckForUpdates();

    void showUpdates(Window owner, AppInfo appInfo);

    void showAbout(Window owner);

    String getLicenseName();

    String getBuildNumber();

    String getCopyrightText();
}
