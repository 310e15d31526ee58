package uk.co.mivotor.utils.io;

import java.nio.file.Path;
import java.nio.file.Paths;

/** PathUtils provides utility methods for working with {@link Path} and {@link Paths}
 */
public final class PathUtils {

    private PathUtils() {

    }

    public static Path userHome() {
        // SystemUtils here is the same-package class, not the commons-lang3 one.
        return Paths.get(SystemUtils.userHome());
    }
}
