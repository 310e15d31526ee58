/*
 * Expands a gzip-compressed sitemap into a new temporary XML file inside the given folder and
 * returns that file.
 */
package seo.spider.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

public final class SitemapUnzipper {

    @SneakyThrows
    public static File unzip(final File zippedFile, final Path folder) {
        // createTempFile adds a unique part to the name, so repeated calls in one folder do not
        // overwrite each other.
        File file = Files.createTempFile(folder, "unzipped-sitemap-", ".xml").toFile();
        uk.co.mivotor.utils.y.id499292051.id1986286646(new GZIPInputStream(new FileInputStream(zippedFile)), file);
        return file;
    }

}
