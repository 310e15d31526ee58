package uk.co.mivotor.utils.C;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

/**
 * Interface for hosting a library.
 */
public interface LibraryHost {
    /**
     * Logs an error that occurred while initialising this library.
     *
     * @param e the error to log
     */
    void logError(final Throwable e);

    /**
     * Returns a value that indicates whether this is a valid library directory.
     *
     * @param libraryDir the library directory
     * @return {@code true} if this is a valid library directory, {@code false} otherwise
     */
    boolean isValid(final Path libraryDir);

    /**
     * Returns a value that indicates whether this library should be initialised.
     *
     * @return {@code true} if this library should be initialised, {@code false} otherwise
     */
    boolean shouldInitialise();

    /**
     * Marks a library as ready.
     *
     * @param libraryDir the library directory
     */
    void markReady(final Path libraryDir);

    /**
     * Returns a value that indicates whether a sentinel file exists.
     *
     * @param libraryDir the library directory
     * @return {@code true} if a sentinel file exists, {@code false} otherwise
     */
    default boolean sentinelExists(final Path libraryDir) {
        // Existence is checked on the path the implementation returns from getSentinelPath, so
        // both must agree on where the sentinel lives.
        return Files.exists(getSentinelPath(libraryDir));
    }

    /**
     * Gets the library directory.
     *
     * @param baseDir the base directory
     * @return the library directory {@link Path}
     */
    Path getLibraryDir(final Path baseDir);

    /**
     * Gets the staging directory.
     *
     * @param baseDir the base directory
     * @return the Staging directory {@link Path}
     */
    Path getStagingDir(final Path baseDir);

    /**
     * Returns a {@link List} of all paths in a directory.
     *
     * @param libraryDir the library directory
     * @return a {@link List} of all {@link Path}s in a directory
     */
    List<Path> listEntries(final Path libraryDir);

    /**
     * Gets the sentinel {@link Path}.
     *
     * @param libraryDir the library directory.
     * @return the sentinel {@link Path}
     */
    Path getSentinelPath(final Path libraryDir);

    /**
     * Returns the library file name.
     *
     * @return the library file name
     */
    String getLibraryFileName();

    /**
     * Returns the library name.
     *
     * @return the library name
     */
    String getName();

    /**
     * Gets the key/value {@link Pair}s handed to the locator after initialisation.
     */
    List<Pair<String, String>> getProperties();

}
