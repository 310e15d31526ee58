package seo.spider.util;

import static uk.co.mivotor.utils.files.FileUtils2.buildPath;

import java.nio.file.Path;

/**
 * Utility for locating project-related directories on the file system.
 */
public final class ProjectDataLocator {
    /**
     * Resolves the path to the {@code ProjectInstanceData} directory
     * within the given root path.
     *
     * @param rootPath the root path to resolve against
     * @return the path to the {@code ProjectInstanceData} directory
     */
    public static String getProjectDataPath(final Path rootPath) {
        // The directory name is fixed, and the result is returned as a String rather than a Path.
        return buildPath(rootPath.toString(), new String[] {"ProjectInstanceData"});
    }
}
