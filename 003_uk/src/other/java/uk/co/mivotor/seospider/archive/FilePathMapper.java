package uk.co.mivotor.seospider.archive;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.url2.UrlUtils;

/*
 * Maps a URL to a relative file path under a base directory. The URL's path segments become
 * directories and the last one becomes the file. Name clashes are resolved in three cases:
 *
 *  1. URL ends with '/'
 * index.html is appended as the file name
 *
 *  2. the last segment is index.html
 * the file name becomes sf_clash_index.html
 *
 *  3. a path is used both as a file and as a directory (https://foo.example/bar.html vs https://foo.example/bar.html/foo.png)
 * a directory segment that already exists as a file gets a _sf_file_clash suffix; a file name that
 * already exists as a directory gets a _sf_dir_clash suffix.
 */
public final class FilePathMapper {
    
    /**
     * Assumes the URL has at least one path component; with none, segments.get(-1) throws. The
     * checks read the current disk state, so the result depends on files already written.
     */
    public static String toFilePath(Path baseDir, String url) {
        List<String> segments = UrlUtils.getPathComponents(url)
                .stream()
                .map(c -> StringUtils.stripEnd(c, "/")) // remove trailing '/'
                .map(c -> FileUtils2.sanitizeName(c, ""))
                .collect(Collectors.toCollection(ArrayList::new));
                
        // 1.
        if (url.endsWith("/")) {
            segments.add("index.html");
        } else {
            // 2.
            String last = segments.get(segments.size() - 1); 
            if (last.equalsIgnoreCase("index.html")) {
                segments.set(segments.size() - 1, "sf_clash_" + last);
            }
        }

        // 3.
        List<String> path = new ArrayList<>();
        for (int i = 0; i < segments.size() - 1; i++) {
            String segment = segments.get(i);
            path.add(segment);
            File file = resolveFile(baseDir, joinPath(path));
            if (file.isFile()) {
                // Only this position is renamed, and later checks resolve against the renamed
                // prefix. For example, bar.html/foo.png becomes bar.html_sf_file_clash/foo.png.
                path.set(i, segment + "_sf_file_clash");
            }
        }
        path.add(segments.get(segments.size() - 1));
        // For example, bar.html becomes bar.html_sf_dir_clash when bar.html already exists as a
        // directory.
        if (resolveFile(baseDir, joinPath(path)).isDirectory()) {
            String segment = path.get(path.size() - 1);
            String localPath = segment + "_sf_dir_clash";
            path.set(path.size() - 1, localPath);
        }
        
        return joinPath(path);
    }

    private static File resolveFile(Path base, String relativePath) {
        return base.resolve(relativePath).toFile();
    }

    private static String joinPath(List<String> path) {
        return path.stream().collect(Collectors.joining("/"));
    }
    
}
