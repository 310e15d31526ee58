/*
 * Classifies a file by asking Tika for its media type from both its content and its file name,
 * then looking that type up in a table of resolvers. Spreadsheet, CSV and gzip types map straight
 * to a FileType, while plain text, XML and PHP files are scanned for sitemap root tags. Unmapped
 * types and read failures give TEXT.
 */
package seo.spider.ui;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tika.Tika;

public class FileTypeDetector {

    private static final Logger LOG = LogManager.getLogger(FileTypeDetector.class);

    private final Map<String, FileTypeResolver> detectors = new HashMap<>();

    public static FileType detect(File file) {
        return new FileTypeDetector().detectType(file);
    }

    /**
     * Keys are matched exactly against Tika's result string, so any other string falls through to
     * TEXT.
     */
    private FileTypeDetector() {
        detectors.put("text/plain", FileTypeDetector::detectSitemapType);
        detectors.put("application/vnd.ms-excel", file -> FileType.XLS);
        detectors.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", file -> FileType.XLSX);
        detectors.put("text/csv", file -> FileType.CSV);
        detectors.put("application/xml", FileTypeDetector::detectSitemapType);
        detectors.put("text/x-php", FileTypeDetector::detectSitemapType);
        detectors.put("application/gzip", file -> FileType.GZIP);
    }

    private FileType detectType(final File file) {
        FileType type = FileType.TEXT;
        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {
            Tika tika = new Tika();
            String mediaType = tika.detect(input, file.getName());
            LOG.info("File type: " + mediaType);
            // For example, a detected image/png has no entry and resolves to TEXT.
            type = detectors.getOrDefault(mediaType, f -> FileType.TEXT).resolve(file);
        } catch (IOException e) {
            LOG.error("detectFileType failed ", e);
        }
        return type;
    }

    /**
     * Scans at most the first 100 lines and stops at the first line holding either tag. A file
     * whose <urlset> line comes before any <sitemapindex> line is therefore SITE_MAP. Read errors
     * and files with neither tag stay TEXT.
     */
    private static FileType detectSitemapType(File file) {
        FileType type = FileType.TEXT;
        try (BufferedReader in = FileReaders.openReader(file)) {
            String line = in.readLine();
            int count = 0;
            while (line != null && count++ < 100) {
                if (line.contains("<sitemapindex")) {
                    type = FileType.SITE_MAP_INDEX;
                    break;
                } else if (line.contains("<urlset")) {
                    type = FileType.SITE_MAP;
                    break;
                }
                line = in.readLine();
            }
        } catch (IOException e) {
            LOG.error("Failed to determine sitemap file type " + e);
        }
        return type;
    }
}
