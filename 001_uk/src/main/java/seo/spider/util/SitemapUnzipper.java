package seo.spider.util;

import static uk.co.mivotor.utils.files.FileUtils2.copyInputStreamToFile;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

/**
 * Uncompresses a GZIP-compressed file and writes the result to a temporary file.
 */
public final class SitemapUnzipper {

    /**
     * Uncompresses a GZIP-compressed file and writes it to a randomly named temporary file.
     */
    @SneakyThrows
    public static File unzipToTempFile(final File gzFile, final Path tempDirPath) {
        // The file gets a random name in tempDirPath and is not deleted here, so the caller owns
        // it.
        final var sitemap = Files.createTempFile(tempDirPath, "unzipped-sitemap-", ".xml").toFile();
        // Checked IO exceptions, including those for input that is not GZIP, propagate unchecked
        // through SneakyThrows.
        copyInputStreamToFile(new GZIPInputStream(new FileInputStream(gzFile)), sitemap);
        return sitemap;
    }
}
