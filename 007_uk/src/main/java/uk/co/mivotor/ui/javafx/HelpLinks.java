/*
 * Supplies the help actions: fixed user guide, FAQ and support addresses, the debug and usage
 * dialogs, and two values read from the workspace settings at call time. The auto-update check
 * follows the workspace's enabled flag, and the about text is built from its current theme, so
 * neither needs refreshing when the settings change.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Collections;

import javafx.stage.Window;

public final class HelpLinks implements uk.co.mivotor.utils.W.g.HelpActions {

    private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;

    public HelpLinks(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace) {
        this.workspace = workspace;
    }

    @Override
    public String getUserGuideUrl() {
        return "https://www.vendor.example/log-file-analyser/user-guide/";
    }

    @Override
    public String getFaqUrl() {
        return "https://www.vendor.example/log-file-analyser/faq/";
    }

    @Override
    public String getSupportUrl() {
        return "https://www.vendor.example/log-file-analyser/support/";
    }

    @Override
    public boolean isAutoCheckForUpdates() {
        // Reads the flag on every call, so a changed setting takes effect without rebuilding this
        // object.
        return workspace.isEnabled();
    }

    @Override
    public void showDebugInfo(Window window, uk.co.mivotor.utils.utils.AppInfo source) {
        // The about text passed last comes from getAboutText, so the dialog shows the theme
        // current when it opens.
        new uk.co.mivotor.utils.W.d.f.DebugDialog(
                window,
                source,
                "LogFileAnalyser_logs",
                Collections.emptyList(),
                "https://www.vendor.example/privacy/",
                getAboutText()
        ).show();
    }

    @Override
    public void showUsageStats(Window window) {
        new uk.co.mivotor.ui.javafx.r.UsageStatsLauncher(window).show();
    }

    @Override
    public String getAboutText() {
        // Derived from workspace.getTheme() on every call, so it follows the workspace rather
        // than a cached copy.
        return uk.co.mivotor.utils.W.f.b.ThemeResources.resourceUrl(workspace.getTheme());
    }
}
