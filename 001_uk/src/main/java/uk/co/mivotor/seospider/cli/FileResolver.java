/*
 * Uses a crawl file path as given if it exists; otherwise it resolves the path against the project
 * data directory derived from the workspace database path.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Paths;

import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.utils.utils.AppDirs;

public final class FileResolver {

    public static File resolve(AppDirs appDirs, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file = Paths.get(ProjectDataLocator.getProjectDataPath(appDirs.getDatabasePath())).resolve(filePath).toFile();
        }
        return file;
    }
}
