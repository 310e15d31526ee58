package seo.spider.results;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import javafx.scene.image.Image;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

/**
 * Handles read-write to a content store backed by a directory of files.
 */
public class PathStore {

    private static final Logger LOG = LogManager.getLogger(PathStore.class);
    private static final RateLimitedLogger progressLogger = new RateLimitedLogger(LOG, 5);

    private static final String DIRECTORY_NAME = "screenshots";
    private static final String IMAGE_EXTENSION = ".jpg";

    /**
     * Lives under the crawl directory and is created when the store is built, so reads and writes
     * can assume it exists.
     */
    private final Path screenshotDir;

    public PathStore(Path crawlDir) {
        screenshotDir = crawlDir.resolve(DIRECTORY_NAME);
        SFPathUtils.createDirectoriesQuietly(screenshotDir);
    }

    public Path getScreenshotDir() {
        return screenshotDir;
    }

    /**
     * The path is only resolved against the store directory. The file need not exist.
     */
    public File getScreenshotFile(AbstractLink rowSource) {
        return screenshotDir.resolve(getFileName(rowSource)).toFile();
    }

    /**
     * Returns null when the record is not renderable or no screenshot file exists for it. The
     * argument must be a LinkRecord, or the cast fails.
     */
    public Image loadImage(AbstractLink rowSource) {
        Image image = null;

        // A record that is not a PageRecord throws ClassCastException here, before any file is
        // checked.
        if (isRenderable((PageRecord) rowSource)) {
            final File file = getScreenshotFile(rowSource);
            LOG.debug(() -> "Loading image file: " + file + ", exists? " + file.exists());
            if (file.exists()) {
                // The image is built from the file's URI string, and the JavaFX Image does the
                // reading itself.
                image = new Image(file.toURI().toString());
            }
        }

        return image;
    }

    public void write(RateLimitedMessageForwarder<Progress> progressConsumer,
            ObjectOutputStream out, InterruptibleCheck interrupt) {

        // Progress reports use the saving message key, and the consumer is flushed afterwards so
        // the final count is delivered even if rate limiting held it back.
        DirectoryPersister.writeDirectory(screenshotDir.toFile(),
                (index, total) -> reportProgress("details.renderedpage.screenshot.saving", "Written",
                        progressConsumer, index, total), out, interrupt);
        progressConsumer.flush();
    }

    public void readScreenshots(RateLimitedMessageForwarder<Progress> progressConsumer,
                                       ObjectInputStream in, InterruptibleCheck interrupt) {

        // Only files with the image extension are restored into the directory.
        DirectoryPersister.readDirectory(screenshotDir.toFile(),
                (index, total) -> reportProgress("details.renderedpage.screenshot.reading", "Read",
                        progressConsumer, index, total), in, interrupt, IMAGE_EXTENSION);
        progressConsumer.flush();
    }

    /**
     * Name is the record's page hash plus ".jpg", the name the renderer writes, so each record maps to one screenshot
     * file.
     */
    public String getFileName(AbstractLink rowSource) {
        // The name is the record's description plus .jpg, so records with the same description
        // share one file.
        return rowSource.getDescription() + IMAGE_EXTENSION;
    }

    /**
     * Only followed, text-content records with a 2xx status are treated as having a screenshot.
     */
    public static boolean isRenderable(PageRecord record) {
        // All three checks must hold: internal, XML content per ResponseChecks.isXmlContent, and a
        // 2xx status. Anything else counts as having no screenshot.
        if (record.isInternal() && ResponseChecks.isXmlContent(record) && DataChecks.isStatus2xx(record)) {
            return true;
        }
        return false;
    }

    private static void reportProgress(String msgKey, String indicator,
            RateLimitedMessageForwarder<Progress> progress, int index, int total) {
        // Fraction is index over total, e.g. 25 of 100 gives 0.25. A total of zero gives NaN or
        // infinity rather than an exception, since the division is in float.
        progress.forward(() -> new Progress((float) index / (float) total, Messages.translate(
                msgKey, NumberFormat.USER.format(index), NumberFormat.USER.format(total))));
        // Writes a rate-limited log line with the same counts, e.g. "Written 25 of 100
        // screenshots".
        progressLogger.log(indicator + " " + NumberFormat.USER.format(index) + " of " + NumberFormat.USER.format(total)
                + " screenshots");
    }

}
