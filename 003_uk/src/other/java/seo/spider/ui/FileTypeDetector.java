/*
 * Classifies a URL-list file. Tika inspects the file's bytes and name to produce a MIME type
 * string, which is looked up in a per-instance table of resolvers. Spreadsheet, CSV and gzip types
 * map straight to a fixed UrlListFileType. Plain text, XML and PHP types are re-read line by line
 * to tell a sitemap index or sitemap from an ordinary text list. Any type not in the table, and
 * any read failure, falls back to TEXT.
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

import uk.co.mivotor.seospider.urllist2.UrlListFileType;
import uk.co.mivotor.utils.file.CharsetReaders;

public class FileTypeDetector {
    private static final Logger log = LogManager.getLogger(FileTypeDetector.class);
    /**
     * Keyed by the exact MIME string Tika returns, so any string not listed here, for example
     * text/xml, takes the getOrDefault fallback and yields TEXT.
     */
    private final Map<String, FileResolver> resolvers = new HashMap<>();

    private FileTypeDetector() {
        resolvers.put("text/plain", f -> detectSitemapType(f));
        resolvers.put("application/vnd.ms-excel", f -> UrlListFileType.XLS);
        resolvers.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", f -> UrlListFileType.XLSX);
        resolvers.put("text/csv", f -> UrlListFileType.CSV);
        resolvers.put("application/xml", f -> detectSitemapType(f));
        resolvers.put("text/x-php", f -> detectSitemapType(f));
        resolvers.put("application/gzip", f -> UrlListFileType.GZIP);
    }

    public static UrlListFileType detectFileType(File f) {
        return new FileTypeDetector().detectFileTypeFor(f);
    }

    private UrlListFileType detectFileTypeFor(File file) {
        UrlListFileType fileType = UrlListFileType.TEXT;

        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            Tika tika = new Tika();
            String fileTypeString = tika.detect(bis, file.getName());

            log.info("File type: " + fileTypeString);
            fileType = resolvers.getOrDefault(fileTypeString, f -> UrlListFileType.TEXT).resolve(file);
        } catch (IOException e) {
            log.error("detectFileType failed ", e);
        }

        return fileType;
    }

    private static UrlListFileType detectSitemapType(final File file) {
        UrlListFileType fileType = UrlListFileType.TEXT;

        try (BufferedReader r = CharsetReaders.openReader(file)) {
            String row = r.readLine();

            // Only the first 100 lines are checked for a sitemap root element
            for (int i = 0; i < 100 && row != null; i++) {
                if (row.contains("<sitemapindex")) {
                    fileType = UrlListFileType.SITE_MAP_INDEX;
                    break;
                } else if (row.contains("<urlset")) {
                    fileType = UrlListFileType.SITE_MAP;
                    break;
                } else {
                    row = r.readLine();
                }
            }
        } catch (IOException e) {
            log.error("Failed to determine sitemap file type " + e);
        }

        return fileType;
    }
}
