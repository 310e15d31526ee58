package seo.spider.util;

import java.nio.file.Path;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Utility functions relating to project instance paths
 */
public final class ProjectInstancePaths {

    /**
     * Returns the path to the instance data within the given project path
     *
     * @param projectPath the project path
     * @return the path to the instance data
     */
    public static String instanceDataPath(Path projectPath) {
        return FileUtils2.resolvePath(projectPath.toString(), new String[]{"ProjectInstanceData"});
    }
}
