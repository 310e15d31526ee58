package uk.co.mivotor.seospider.archive;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Encodes an URL into a relative file path using URL-driven semantics. Often URLs that are served
 * from the root of a domain have files, sometimes they are being served from directories. It is not
 * unusual for an URL path to represent both a directory and file. For example the following URL is
 * syntactically valid:
 * <ul>
 * <li>http://hostname/content</li>
 * <li>http://hostname/content/</li>
 * <li>http://hostname/content/index.html</li>
 * </ul>
 * So, when the above URL's are applied to a file store each URL come from different documents. To
 * fully support URL's like this, the file path has to account for directories that clash with files
 * and files that clash with directories. For example the following files could be stored:
 * <ul>
 * <li>"/content/index.html"</li>
 * <li>"/content_sf_file_clash/index.html"</li>
 * </ul>
 * The above 2 files are associated with the 2 URL's (marked above) and the file path allows both
 * files to exist.
 * <p>
 * To complicate matters things even more there exists the possibility that an URL has paths like
 * "index.html" and "sf_clash_index.html". When we apply magic-mangling to resolve the clashes, we
 * need to ensure this magic-mangling doesn't undo the other non-problem path.
 */
public final class UrlFilePath {

    /**
     * Returns a file path which is a relative path of the given root.
     */
    public static String toFilePath(Path root, String url) {

        // Decompose the URL's path into file name components
        List<String> components = UrlUtils.getPathComponents(url).stream()
                .map(s -> StringUtils.stripEnd(s, "/"))
                .map(s -> FileUtils2.sanitizeFileName(s, ""))
                .collect(Collectors.toCollection(ArrayList::new));

        // Keep the path and file separate, so we can add an index.html at the end
        if (url.endsWith("/")) {
            // A trailing slash means a directory URL, so the document is stored as index.html
            // inside it.
            components.add("index.html");
        } else if (components.get(components.size() - 1).equalsIgnoreCase("index.html")) {
            // Renames a literal index.html, so that "/content/index.html" and "/content/" do not
            // map to the same file.
            components.set(components.size() - 1, "sf_clash_" + components.get(components.size() - 1));
        }

        // Mangle any directory components that clash with existing files
        List<String> paths = components;
        Path rootDir = root;
        List<String> elements = new ArrayList<>();
        // The last component is left out here; only directory components are checked against
        // files.
        for (int i = 0; i < paths.size() - 1; i++) {
            String component = paths.get(i);
            elements.add(component);
            File file = resolveFile(rootDir, joinSegments(elements));
            // A file already sits where this directory would go, so the directory gets a suffix.
            // For example, "content" becomes "content_sf_file_clash".
            if (file.isFile()) {
                elements.set(i, component + "_sf_file_clash");
            }
        }

        // Here's the final path
        elements.add(paths.get(paths.size() - 1));

        // If there's a clash with the full name and the name is a directory, then mangle the name
        File file = resolveFile(rootDir, joinSegments(elements));
        // The target name is already a directory, so the file is renamed beside it with the
        // "_sf_dir_clash" suffix.
        if (file.isDirectory()) {
            String newName = elements.get(elements.size() - 1) + "_sf_dir_clash";
            elements.set(elements.size() - 1, newName);
        }

        // Forward slashes are used whatever the platform; the path is relative to root.
        return joinSegments(elements);
    }

    private static File resolveFile(Path rootDir, String relativePath) {
        return rootDir.resolve(relativePath).toFile();
    }

    private static String joinSegments(List<String> elements) {
        return elements.stream().collect(Collectors.joining("/"));
    }

}
