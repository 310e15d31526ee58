/*
 * Writes crawled resource content under a siteArchive subdirectory of the given path, using one
 * background thread so store returns at once. Each write maps the URL's alt text to a relative
 * file path, stores that path back into the alt text, creates parent directories and writes the
 * bytes. Write failures are only logged.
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

import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.file.DirectoryPathCreator;

public class SiteArchiveStore {

    private static final Logger logger = LogManager.getLogger(SiteArchiveStore.class);
    private static final String siteArchiveDirName = "siteArchive";

    private final Executor executor;
    private final Path directory;


    public SiteArchiveStore(Path path) {

        // With a single thread, writes never overlap and finish in the order store was called.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("WebScraperStore"));
        directory = path.resolve(siteArchiveDirName);
        DirectoryCreator.create(directory);
    }


    /**
     * Asynchronously write the resource content to a file in the site archive directory.
     *
     * @param url the resource, updated with the file path it is stored under.
     * @param content the resource content.
     */
    public final void store(MemorySpiderURL url, byte[] content) {

        executor.execute(() -> {
            // The alt text is read and replaced inside the task, so it changes only when the task
            // runs, not when store returns.
            String path = FilePathMapper.toFilePath(directory, url.getAltText());
            url.setAltText(path);

            File destination = directory.resolve(path).toFile();

            // create directory structure
            DirectoryPathCreator.create(destination.getParent());

            try {
                Files.write(content, destination);
            } catch (IOException e) {
                logger.error("failed to store " + url.getAltText() + ", " + e, e);
            }
        });
    }

    public final Path getDirectory() {
        return directory;
    }
}
