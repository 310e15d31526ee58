package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Creates directories within the configured base directory. Missing parent directories are
 * created as needed.
 */
public final class DirectoryCreator {

    private final String baseDir;

    /**
     * @param baseDir Filesystem path of the base directory that paths are resolved against.
     */
    public DirectoryCreator(String baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Creates a directory, including any missing parent directories, at a base-directory-relative
     * path.
     *
     * @param directoryPath Path of the directory to create, relative to the base directory.
     * @return Description of the result.
     * @throws IOException if the directory cannot be created.
     */
    public final String createDirectory(String directoryPath) throws IOException {

        // The path is checked against the base directory before anything is created on disk.
        Path targetPath = PathGuard.requireDirectory(directoryPath, this.baseDir);

        // Does not fail if the directory already exists, so repeating the call with the same path
        // succeeds.
        Files.createDirectories(targetPath);

        return String.format("Directory created successfully: %s", targetPath.toString());
    }

}
