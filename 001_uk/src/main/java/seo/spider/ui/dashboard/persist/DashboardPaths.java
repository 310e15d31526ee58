package seo.spider.ui.dashboard.persist;

import java.nio.file.Path;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Path construction for dashboard persistence under the given folder root; the directories are
 * created on demand.
 */
public final class DashboardPaths {

    public static Path layoutsDir(Path folderRoot) {
        Path layoutsDir = dashboardDir(folderRoot).resolve("layouts");
        // Creates the dashboard folder and then the layouts folder on each call, so callers can
        // write straight away.
        FileUtils2.ensureDirectory(layoutsDir.toFile());
        return layoutsDir;
    }

    public static Path layoutFile(Path folderRoot) {
        // Only the parent folder is created; the layout.json file itself may not exist.
        return dashboardDir(folderRoot).resolve("layout.json");
    }

    private static Path dashboardDir(Path folderRoot) {
        Path dashboardDir = folderRoot.resolve("dashboard");
        FileUtils2.ensureDirectory(dashboardDir.toFile());
        return dashboardDir;
    }
}
