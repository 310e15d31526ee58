/*
 * Supplies the help menu with its link targets, the stored auto-update setting, the about text,
 * and the debug and usage-statistics dialogs.
 */
package uk.co.mivotor.utils.W.g;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.AppInfo;

public interface HelpActions {

    String getUserGuideUrl();

    String getFaqUrl();

    String getSupportUrl();

    boolean isAutoCheckForUpdates();

    void showDebugInfo(Window window, AppInfo context);

    String getAboutText();

    void showUsageStats(Window primaryStage);
}
