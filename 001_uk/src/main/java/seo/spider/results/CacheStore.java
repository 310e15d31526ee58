/*
 * Keeps one PDF file per crawled link in a pdf subdirectory of the crawl data directory and turns
 * it into a preview image. getScreenshotFile maps a link to its file. renderScreenshot stacks the
 * pages at 72 DPI into one image capped near 8192 pixels high. getScreenshot re-encodes that image
 * as a JavaFX Image, and saveScreenshot writes it as a JPEG file. write and readScreenshots move
 * the whole directory through object streams via DirectoryPersister, reporting progress both to a
 * forwarder and to the rate-limited log.
 */
package seo.spider.results;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

public class CacheStore {
    
    private static final Logger LOG = LogManager.getLogger(CacheStore.class);
    
    private static final RateLimitedLogger progressLogger = new RateLimitedLogger(LOG, 5);
    
    /**
     * Height cap in pixels for the stacked image; the first page that would reach it ends
     * rendering.
     */
    private static final int MAX_HEIGHT = 8192;
    private static final String PDF_DIRECTORY_NAME = "pdf";
    private static final String PDF_EXTENSION = ".pdf";
    
    private final Path directory;
    
    public CacheStore(Path crawlDataDirectory) {
        directory = crawlDataDirectory.resolve(PDF_DIRECTORY_NAME);
        
        SFPathUtils.createDirectoriesQuietly(directory);
    }
    
    public final File getScreenshotFile(AbstractLink pdf) {
        // The file name depends only on the link's URL, so the file saved for a URL is the one
        // rendering later opens.
        String fileName = FileUtils2.sanitizeFileName(pdf.getUrl(), PDF_EXTENSION);
        String data = FileUtils2.buildPath(directory.toString(), fileName);
        return new File(data);
    }
    
    public final Path getDirectory() {
        return directory;
    }
    
    /**
     * Returns null both when no PDF is stored for the link and when loading, rendering or encoding
     * fails; IOExceptions are logged, not thrown.
     */
    public final Image getScreenshot(AbstractLink pdf) {
        try {
            BufferedImage image = renderScreenshot(pdf);
            if (image == null) {
                return null;
            }
            try(ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream)) {
                // The image goes through an in-memory JPEG because the JavaFX Image constructors
                // take a URL or an InputStream, not a BufferedImage.
                ImageIO.write(image, "jpg", bufferedOutputStream);
                try(ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(byteArrayInputStream)) {
                    return new Image(bufferedInputStream);
                }
            }
        } catch (IOException e) {
            LOG.warn(() -> "Failed to get screenshot for " + pdf.getUrl(), e);
            return null;
        }
    }
    
    /**
     * Returns false, leaving target untouched, when no PDF is stored; unlike getScreenshot,
     * IOExceptions reach the caller.
     */
    public final boolean saveScreenshot(AbstractLink pdf, File target) throws IOException {
        BufferedImage image = renderScreenshot(pdf);
        boolean result = false;
        if (image != null) {
            ImageIO.write(image, "jpg", target);
            result = true;
        }
        return result;
    }
    
    public final void write(RateLimitedMessageForwarder<Progress> progressCallback, ObjectOutputStream targetStream,  InterruptibleCheck progressCheck) {
        DirectoryPersister.writeDirectory(directory.toFile(), (progress, total) -> reportProgress("pdf.saving", "Written", progressCallback, progress, total),
                targetStream, progressCheck);
        // flush runs once, after the whole directory is written and the last progress callback has
        // fired.
        progressCallback.flush();
    }
    
    public final void readScreenshots(RateLimitedMessageForwarder<Progress> progressCallback, ObjectInputStream source, InterruptibleCheck progressCheck) {
        DirectoryPersister.readDirectory(directory.toFile(), (progress, total) -> reportProgress("pdf.reading", "Read", progressCallback, progress, total),
                source, progressCheck, PDF_EXTENSION);
        progressCallback.flush();
    }
    
    private BufferedImage renderScreenshot(AbstractLink pdf) throws IOException {
        File pdfFile = getScreenshotFile(pdf);
        LOG.debug(() -> "Creating screenshot: " + pdfFile + ", exists? " + pdfFile.exists());
        if (pdfFile.exists()) {
            //Loading an existing document
            try (PDDocument document = Loader.loadPDF(pdfFile)) {
                PDFRenderer renderer = new PDFRenderer(document);
                BufferedImage image = null;
                BufferedImage pageImage;
                int height = 0;
                for (int page = 0; page < document.getNumberOfPages() && height < MAX_HEIGHT; ++page) {
                    // At 72 DPI one PDF point becomes one pixel, so a 612 by 792 point Letter page
                    // renders as a 612 x 792 image.
                    pageImage = renderer.renderImageWithDPI(page, 72, ImageType.RGB);
                    // With 792-pixel pages, page 1 gives height 792 and each later page adds a
                    // 10-pixel gap plus 792, so ten pages reach 8010. The eleventh fails 8010 +
                    // 792 < 8192, and the else branch ends the loop.
                    if (height + pageImage.getHeight() < MAX_HEIGHT) {
                        if (image == null) {
                            image = pageImage;
                        } else {
                            height += 10; // small buffer.
                            // The canvas takes the wider of the two widths and is filled gray
                            // first, so the gap and the strip beside a narrower page stay gray.
                            BufferedImage newImage = new BufferedImage(Math.max(image.getWidth(), pageImage.getWidth()), height + pageImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                            Graphics2D g2d = newImage.createGraphics();
                            Color origColor = g2d.getColor();
                            g2d.setPaint(Color.gray);
                            g2d.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
                            g2d.setColor(origColor);
                            g2d.drawImage(image, null, 0, 0);
                            g2d.drawImage(pageImage, null, 0, height);
                            g2d.dispose();
                            // Both source images are flushed, since only newImage is kept from
                            // here on.
                            image.flush();
                            pageImage.flush();
                            image = newImage;
                        }
                        // height now includes all gaps and serves both the next fit check and the
                        // next page's y offset.
                        height = image.getHeight();
                    } else {
                        height = MAX_HEIGHT;
                    }
                }
                
                return image;
            }
        }
        return null;
    }
    
    /**
     * The fraction is progress over total as a float, so 3 of 12 gives 0.25; with total 0 the
     * division yields NaN or infinity instead of throwing.
     */
    private static void reportProgress(String key, String verb, RateLimitedMessageForwarder<Progress> progressCallback, int progress, int total) {
        progressCallback.forward(() -> new Progress((float) progress / total,
                Messages.translate(key, NumberFormat.USER.format(progress), NumberFormat.USER.format(total))));
        progressLogger.log(verb + " " + NumberFormat.USER.format(progress) + " of " + NumberFormat.USER.format(total) + " PDF Documents");
    }
}
