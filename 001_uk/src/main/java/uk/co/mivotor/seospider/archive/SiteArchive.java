/*
 * Writes each crawled response body to its own file under a siteArchive directory, doing the disk
 * work on one background thread so callers of store return at once. That thread runs queued writes
 * one at a time in submission order, so the clash checks in UrlFilePath see files written by
 * earlier stores.
 */
package uk.co.mivotor.seospider.archive;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Stores crawled resources as files below a site archive directory.
 */
public class SiteArchive {
    private static final Logger logger = LogManager.getLogger(SiteArchive.class);
    private static final String siteArchiveDirName = "siteArchive";

    private final Executor executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("WebScraperStore"));
    private final Path rootPath;

    public SiteArchive(Path storageDir) {
        // Create a top level directory for all store files
        rootPath = storageDir.resolve(siteArchiveDirName);
        SFPathUtils.createDirectoriesQuietly(rootPath);
    }

    public final void store(AmpResult ampResult, byte[] responseData) {
        // The scraped file name is set on the result only when this task runs, not when store
        // returns.
        executor.execute(() -> {
            // Replace the URL with a file path that avoids file system clashes
            final String filePath = UrlFilePath.toFilePath(rootPath, ampResult.getUrl());
            ampResult.setScrapedFileName(filePath);
            final File file = rootPath.resolve(filePath).toFile();
            final String dir = file.getParent();
            FileUtils2.ensureDirectory(dir);
            try {
                // A write failure is logged and dropped, and the result keeps the file name set
                // above even though no file was written.
                Files.write(responseData, file);
            } catch (IOException e) {
                logger.error("failed to store " + ampResult.getUrl() + ", " + e, e);
            }
        });
    }

    public final Path getRootPath() {
        return rootPath;
    }
}
