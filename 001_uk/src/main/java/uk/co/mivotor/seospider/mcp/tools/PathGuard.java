/*
 * Turns client-supplied paths into absolute paths confined to a base directory. The three
 * package-private resolvers share resolveSafePath, which checks in order: non-null and non-blank
 * inputs, text length, control characters, absolute form, depth and reserved names. It then
 * resolves against the real base, checks containment and walks each segment for symlinks. Each
 * resolver adds its own existence, readability and type rules. createExportFile applies only a
 * normalised containment check, against the crawl's output directory.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import seo.spider.results.CrawlSessionResults;

/**
 * Path security utility enforcing traversal protection, symlink rejection,
 * and containment within a configured allowed base directory.
 * <p>
 * Paths resolved against the allowed base directory are guaranteed to:
 * <ul>
 *   <li>Resolve to locations within the allowed base directory</li>
 *   <li>Contain no symlinks in the path</li>
 *   <li>Have valid format and not contain control characters</li>
 *   <li>Not point to Windows reserved names</li>
 * </ul>
 * </p>
 */
public final class PathGuard {

    /**
     * Matches code points 0 to 31 and 127 anywhere in the path.
     */
    private static final Pattern CONTROL_CHARS = Pattern.compile("[\\x00-\\x1F\\x7F]");

    /**
     * Compared against the upper-cased part of a segment before its first dot, so con.txt and Lpt1
     * are both rejected.
     */
    private static final Set<String> RESERVED_NAMES = Set.of(
            "CON", "PRN", "AUX", "NUL",
            "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9",
            "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"
    );

    /** Creates an empty file of the given name in the crawl's output directory, replacing any existing one. */
    public static Path createExportFile(String requested, CrawlSessionResults sessionResults) throws IOException {
        Path outputDir = sessionResults.getSettings().getProductDir();

        Path path = outputDir.resolve(requested);
        Path root = outputDir.toAbsolutePath().normalize();
        Path target = path.toAbsolutePath().normalize();
        // Both sides are absolute and normalised, so ../report.csv lands outside root and is
        // refused. An empty or "." name equals root and is refused too.
        if (!target.startsWith(root) || target.equals(root)) {
            throw new McpToolException("Path traversal detected");
        }
        // Files.createFile fails on an existing file, so any previous export of that name is
        // deleted first.
        if (Files.exists(path)) {
            Files.delete(path);
        }
        return Files.createFile(path);
    }

    static void ensureParentDirectory(Path resolved) throws IOException {
        Path parent = resolved.getParent();
        // A null parent means there is nothing to create.
        if (parent != null && !Files.exists(parent)) {
            Files.createDirectories(parent);
        }
    }

    /**
     * A path that does not exist yet passes, so callers can create a new file there. An existing
     * one must be neither a symlink nor a directory.
     */
    static Path resolveExistingFile(String relativePath, String allowedDirectory) {
        Path resolved = resolveSafePath(relativePath, allowedDirectory);
        if (Files.exists(resolved, LinkOption.NOFOLLOW_LINKS)) {
            rejectSymlink(resolved, relativePath);
            requireFile(resolved, relativePath);
        }
        return resolved;
    }

    static Path requireReadableFile(String path, String allowedDirectory) {
        Path resolved = resolveSafePath(path, allowedDirectory);

        if (!Files.exists(resolved, LinkOption.NOFOLLOW_LINKS)) {
            throw new McpToolException("File does not exist: '" + path + "'");
        }
        if (!Files.isReadable(resolved)) {
            throw new McpToolException("File '%s' exists but cannot be read. Please check file permissions.".formatted(path));
        }

        rejectSymlink(resolved, path);
        requireFile(resolved, path);
        return resolved;
    }

    static Path requireDirectory(String relativePath, String allowedDirectory) {
        Path resolved = resolveSafePath(relativePath, allowedDirectory);
        if (Files.exists(resolved, LinkOption.NOFOLLOW_LINKS)) {
            rejectSymlink(resolved, relativePath);
            if (!Files.isDirectory(resolved, LinkOption.NOFOLLOW_LINKS)) {
                throw new McpToolException("Expected directory, found file: '" + relativePath + "'");
            }
        }
        return resolved;
    }

    /**
     * Resolves a relative path safely within the given allowed directory, enforcing
     * traversal protection, symlink rejection, Windows reserved name checks,
     * and path containment.
     */
    private static Path resolveSafePath(String relativePath, String allowedDirectory) {
        validateInputs(relativePath, allowedDirectory);
        validateRelativePath(relativePath);

        // toRealPath resolves the base's own links, so containment and the symlink walk compare
        // against the canonical base. Links below the base are what rejectSymlinks catches.
        Path root = toRealDirectory(allowedDirectory);
        // normalize collapses dot segments. With base /data, a/../../etc becomes /etc and fails
        // checkWithin.
        Path resolved = root.resolve(relativePath).normalize();

        checkWithin(resolved, root);
        rejectSymlinks(root, resolved);

        return resolved;
    }

    /* Guard clauses */

    private static void validateInputs(String relativePath, String allowedDirectory) {
        if (relativePath == null || allowedDirectory == null) {
            throw new McpToolException("Paths cannot be null");
        }
        if (relativePath.isBlank()) {
            throw new McpToolException("Path cannot be empty or blank");
        }
        if (allowedDirectory.isBlank()) {
            throw new McpToolException("Allowed directory cannot be empty or blank");
        }
    }

    private static void validateRelativePath(String normalizedRelativePath) {
        if (normalizedRelativePath.length() > 4096) {
            throw new McpToolException("Path exceeds maximum allowed length");
        }
        if (CONTROL_CHARS.matcher(normalizedRelativePath).find()) {
            throw new McpToolException("Path contains invalid characters");
        }

        Path relative = parsePath(normalizedRelativePath);
        if (relative.isAbsolute()) {
            throw new McpToolException("Absolute paths are not allowed");
        }

        Path cleaned = relative.normalize();
        // Depth counts segments after normalisation, so a/../b has depth 1.
        if (cleaned.getNameCount() > 64) {
            throw new McpToolException("Path exceeds maximum depth");
        }

        for (int i = 0; i < cleaned.getNameCount(); i++) {
            String segment = cleaned.getName(i).toString().toUpperCase(Locale.ROOT);
            int extensionIndex = segment.indexOf('.');
            // An index above 0 excludes a leading dot, so .con is checked whole and passes, while
            // con.txt is checked as CON and fails.
            String namePart = extensionIndex > 0 ? segment.substring(0, extensionIndex) : segment;
            if (RESERVED_NAMES.contains(namePart)) {
                throw new McpToolException("Path contains reserved name");
            }
        }
    }

    /* Path resolution */

    @SneakyThrows
    private static Path toRealDirectory(String allowedDirectory) {
        try {
            // Other I/O errors from toRealPath, such as access denied, escape through SneakyThrows
            // rather than as McpToolException.
            Path real = Paths.get(allowedDirectory).toRealPath();
            if (!Files.isDirectory(real)) {
                throw new McpToolException("Allowed path is not a directory");
            }
            return real;
        } catch (NoSuchFileException e) {
            throw new McpToolException("Allowed directory does not exist: '" + allowedDirectory + "'");
        }
    }

    private static void checkWithin(Path resolved, Path root) {
        if (!resolved.startsWith(root)) {
            throw new McpToolException("Path traversal detected");
        }
    }

    /**
     * Walks each segment from root to target, rejecting any existing symbolic link.
     */
    private static void rejectSymlinks(Path root, Path resolved) {
        Path current = root;
        Path relative = root.relativize(resolved);
        for (int i = 0; i < relative.getNameCount(); i++) {
            current = current.resolve(relative.getName(i));
            // An exists check that does not follow links is true for a dangling link too, so such
            // a link is still rejected. Segments that do not exist yet are skipped, which lets new
            // files and directories pass.
            if (Files.exists(current, LinkOption.NOFOLLOW_LINKS) && Files.isSymbolicLink(current)) {
                throw new McpToolException("Path contains symlink at: '" + relative.getName(i) + "'");
            }
        }
    }

    private static void rejectSymlink(Path path, String original) {
        if (Files.isSymbolicLink(path)) {
            throw new McpToolException("Symlinks are not allowed: '" + original + "'");
        }
    }

    private static void requireFile(Path path, String original) {
        if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
            throw new McpToolException("Expected file, found directory: '" + original + "'");
        }
    }

    /* Utilities */

    private static Path parsePath(String p) {
        try {
            return Paths.get(p);
        } catch (InvalidPathException e) {
            throw new McpToolException("Path is not valid: '" + p + "'. " + e.getReason(), e);
        }
    }
}
