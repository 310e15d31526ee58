package uk.co.mivotor.utils.y;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Utilities for the home directory
 */
public final class HomeDirectory {
    /**
     * Returns the path for the user's home directory, taken from the
     * user.home system property.
     *
     * @return Path to the home directory.
     */
    public static Path userHomeDirectory() {
        // Fails if the user.home property is unset.
        return Paths.get(System.getProperty("user.home"));
    }
}
