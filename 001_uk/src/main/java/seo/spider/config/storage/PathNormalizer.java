package seo.spider.config.storage;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PathNormalizer {

    private static final Logger log = LogManager.getLogger(PathNormalizer.class);

    private PathNormalizer() {
    }

    /**
     * Trim surrounding whitespace and path-normalize a possibly-null path string.
     * Strips leading/trailing whitespace, converts to an OS-native {@link Path} and back, and
     * collapses redundant separators and {@code .}/{@code ..} segments. Returns {@code null}
     * for a {@code null} input, and on a path-pattern violation logs a warning and leaves the
     * trimmed string unchanged.
     */
    public static String normalize(final String dir) {
        // Null passes through unchanged, so callers must still handle a null result.
        String out = dir;
        if (dir != null) {
            out = out.trim();
            try {
                Path path = Paths.get(out);
                // Example: " /a/b/../c/ " becomes "/a/c", with no trailing separator.
                out = FilenameUtils.normalizeNoEndSeparator(path.toString());
            } catch (InvalidPathException e) {
                // The trimmed string is still returned after this warning, so an invalid path is
                // kept rather than dropped.
                log.warn(String.format("Could not get path from string '%s'", dir));
                log.debug(e);
            }
        }
        return out;
    }
}
