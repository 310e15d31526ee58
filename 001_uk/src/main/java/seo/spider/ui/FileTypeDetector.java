/*
 * Chooses a UrlListFileType for a file by sniffing its content and name with Apache Tika, then
 * looking up the detected MIME type in a table of resolvers. Spreadsheet, CSV and gzip types map
 * straight to a fixed type, while plain text, XML and PHP results are scanned line by line for a
 * sitemap root element. Unmapped types and read failures both give TEXT. getFileType builds a
 * fresh detector, and so a fresh table, for each call.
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
import uk.co.mivotor.utils.z.TextReaders;

public final class FileTypeDetector {
    private static final Logger LOGGER = LogManager.getLogger(FileTypeDetector.class);
    /**
     * Keys are compared as exact MIME strings with no normalisation, so any other spelling of a
     * type falls through to the TEXT default.
     */
    private final Map<String, FileResolver> detectors = new HashMap<>();

    private FileTypeDetector() {
        detectors.put("text/plain", FileTypeDetector::detectSitemapType);
        detectors.put("application/vnd.ms-excel", file -> UrlListFileType.XLS);
        detectors.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", file -> UrlListFileType.XLSX);
        detectors.put("text/csv", file -> UrlListFileType.CSV);
        detectors.put("application/xml", FileTypeDetector::detectSitemapType);
        detectors.put("text/x-php", FileTypeDetector::detectSitemapType);
        detectors.put("application/gzip", file -> UrlListFileType.GZIP);
    }

    public static UrlListFileType getFileType(final File file) {
        return (new FileTypeDetector()).detectFileType(file);
    }

    private UrlListFileType detectFileType(final File file) {
        UrlListFileType fileType = UrlListFileType.TEXT;

        try(final BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
            final Tika tika = new Tika();
            final String detectedType = tika.detect(inputStream, file.getName());
            LOGGER.info("File type: " + detectedType);

            // The Tika stream is used only for detection; the chosen resolver opens the file again
            // by itself while this stream is still open.
            fileType = this.detectors.getOrDefault(detectedType, fileToDetect -> UrlListFileType.TEXT).resolve(file);
        } catch (IOException e) {
            LOGGER.error("detectFileType failed ", e);
        }

        return fileType;
    }

    private static UrlListFileType detectSitemapType(final File file) {
        UrlListFileType fileType = UrlListFileType.TEXT;

        try {
            try(final BufferedReader reader = TextReaders.open(file)) {
                // only the first 100 lines are scanned for a sitemap root element
                int scannedLines = 0;
                String currentLine = reader.readLine();
                while(currentLine != null && scannedLines++ < 100) {
                    if (currentLine.contains("<sitemapindex")) {
                        fileType = UrlListFileType.SITE_MAP_INDEX;
                        break;
                    } else if (currentLine.contains("<urlset")) {
                        fileType = UrlListFileType.SITE_MAP;
                        break;
                    }

                    currentLine = reader.readLine();
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to determine sitemap file type " + e);
        }

        return fileType;
    }
}
