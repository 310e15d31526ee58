/*
 * Normalizes path strings by trimming them, parsing with Paths.get, then collapsing dot segments
 * and dropping a trailing separator via FilenameUtils. Null comes back as null. Text that
 * Paths.get rejects is logged and returned trimmed but otherwise unchanged.
 */
package seo.spider.config.a;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PathUtils {
    private static final Logger LOG = LogManager.getLogger(PathUtils.class);

    private PathUtils(){}

    public static String normalizePath(String path) {
        String result = path;
        if (result != null) {
            result = result.trim();
            try {
                Path p = Paths.get(result);
                result = p.toString();
                // On a Unix-style system " /a/b/../c/ " becomes "/a/c"; a path climbing above its
                // root, such as "/../x", yields null here.
                result = FilenameUtils.normalizeNoEndSeparator(result);
            } catch (InvalidPathException ex) {
                LOG.warn(String.format("Could not get path from string '%s'", path));
                LOG.debug(ex);
            }
        }
        return result;
    }

}
