package uk.co.mivotor.seospider.e;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.utils.utils.AppDirs;

public final class FileLocator {

    /**
     * Returns the file at the given path if it exists; otherwise resolves the path against
     * the directory derived from the given config.
     * @param schedulingConfig the config whose directory is used as the fallback location
     * @param path the file path as a string
     * @return the existing file at the path, or the path resolved against the fallback directory
     */
    public static File resolve(AppDirs schedulingConfig, String path) {
        // A path that exists as given, relative to the working directory or absolute, wins over
        // the config directory.
        File cliFile = new File(path);
        if (cliFile.exists()) {
            return cliFile;
        }

        // The fallback file is returned whether or not it exists; an absolute path resolves to
        // itself.
        Path clPath = Paths.get(ProjectDataLocator.id1986286646(schedulingConfig.id406866189())).resolve(path);
        return clPath.toFile();
    }
}
