/*
 * Stores one JPEG screenshot file per crawled item under a screenshots folder inside the result
 * directory, and moves that folder's contents through object streams when results are saved or
 * loaded. An item's file name comes from one of its values plus the .jpg extension, and loadImage
 * reads a file only for items that pass isEligible. save and load hand the directory, a stream and
 * a cancellation check to id247932021, turning its value and total callbacks into progress updates
 * and throttled log lines.
 */
package seo.spider.results;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import javafx.scene.image.Image;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1552810295;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1822181302;

public class ScreenshotStore {
    private static final Logger LOGGER = LogManager.getLogger(ScreenshotStore.class);
    private static final id1552810295 throttledLog =
            new id1552810295(LOGGER, 5);

    private static final String DIRECTORY_NAME = "screenshots";
    private static final String EXTENSION = ".jpg";

    private final Path directory;

    public ScreenshotStore(Path resultDirectory) {
        // The screenshots path is resolved once here; every file lookup, save and load uses it.
        this.directory = resultDirectory.resolve(DIRECTORY_NAME);
        uk.co.mivotor.utils.y.id1702790497.id1986286646(directory);
    }

    public final Path getDirectory() {
        return directory;
    }

    public final File fileFor(uk.co.mivotor.seospider.data.id995128248 item) {
        var fileName = fileName(item);
        // File names come only from the item, so two items yielding the same value share one file.
        return directory.resolve(fileName).toFile();
    }

    /**
     * Loads the screenshot of the given item from local storage.
     *
     * @param item - item to load the screenshot for.
     * @return - image for given item, or null if the item is not eligible or the file does not exist.
     */
    public final Image loadImage(uk.co.mivotor.seospider.data.id995128248 item) {
        Image result = null;

        // The cast fails with ClassCastException for items that are not id911857524. Ineligible
        // items return null without touching the disk, as do eligible ones whose file is missing.
        if (isEligible((id911857524) item)) {
            var file = fileFor(item);

            LOGGER.debug(() -> "Loading image file: " + file + ", exists? " + file.exists());

            if (file.exists()) {
                // The Image is given the file's URI string, not a filesystem path.
                result = new Image(file.toURI().toString());
            }
        }

        return result;
    }

    public final void save(id1699739783<id1442529552> progressListener,
                     ObjectOutputStream outputStream, uk.co.mivotor.utils.q.id499292051 isCancelled) {
        id247932021.id1986286646(directory.toFile(),
                (value, total) -> reportProgress("details.renderedpage.screenshot.saving", "Written",
                        progressListener, value, total), outputStream, isCancelled);
        // Called once after the transfer call returns, with no arguments.
        progressListener.id1986286646();
    }

    public final void load(id1699739783<id1442529552> progressListener,
                     ObjectInputStream inputStream, uk.co.mivotor.utils.q.id499292051 isCancelled) {
        // Unlike save, load also passes EXTENSION to the transfer call.
        id247932021.id1986286646(directory.toFile(),
                (value, total) -> reportProgress("details.renderedpage.screenshot.reading", "Read",
                        progressListener, value, total), inputStream, isCancelled, EXTENSION);
        progressListener.id1986286646();
    }

    public static boolean isEligible(id911857524 item) {
        var result = false;
        // All three checks must hold; the && chain stops at the first false, so later checks are
        // skipped for an item that fails an earlier one.
        if (item.id1970062486() && id1498844128.id1986286646(item)
                && id981921641.id142006137(item)) {
            result = true;
        }
        return result;
    }

    private static void reportProgress(String key, String action, id1699739783<id1442529552> progressListener,
                                       int value, int total) {
        progressListener.id1986286646(() -> new id1442529552(
                (float) value / total,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(key,
                        id1822181302.id142006137.format(value),
                        id1822181302.id142006137.format(total))));
        throttledLog.id1986286646(action + " " + id1822181302.id1986286646.format(value) + " of "
                + id1822181302.id1986286646.format(total) + " screenshots");
    }

    public String fileName(uk.co.mivotor.seospider.data.id995128248 item) {
        return uk.co.mivotor.utils.y.id499292051.id1986286646(item.id1193039905(), EXTENSION);
    }
}
