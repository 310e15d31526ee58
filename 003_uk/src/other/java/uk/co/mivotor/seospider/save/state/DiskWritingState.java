/*
 * Runs the disk-writing phase of a crawl save. On entry it picks an exporter from the output
 * file's extension and starts it writing the crawl results to the file. The exporter reports back
 * through a CallbackDispatcher built from the timer executor and the state notifier. Success
 * finishes the save, an error fails it and deletes the file, and a cancel request hands the
 * exporter to a DiskWritingCancellingState.
 */
package uk.co.mivotor.seospider.save.state;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;

import seo.spider.results.CrawlStorageType;
import seo.spider.spider.CrawlContext;
import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;
import seo.spider.ui.SaveFormat;

import uk.co.mivotor.seospider.export.CallbackDispatcher;
import uk.co.mivotor.seospider.export.CrawlFileWriter;
import uk.co.mivotor.seospider.export.DbCrawlExporter;
import uk.co.mivotor.seospider.export.Exporter;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.functions.VoidCallback;

public final class DiskWritingState extends SaveState {
    private Exporter exporter;

    public DiskWritingState(SavingCrawlState stateNotifier, SpiderContext crawlContext, CrawlContext eventBus, File outputFile) {
        super(stateNotifier, crawlContext, eventBus, outputFile, "DiskWritingActiveState");
    }

    @Override
    public void stateEntry() {
        String extension = FilenameUtils.getExtension(outputFile.getName());
        if (extension.equals(SaveFormat.NORMAL.getExtension())) {
            // Flushes the writer of the CRAWL storage; it is passed to CrawlFileWriter, which
            // decides when to run it.
            final VoidCallback callback = () -> crawlContext.getResults().getStorage(CrawlStorageType.CRAWL)
                    .getWriter()
                    .flush();
            exporter = new CrawlFileWriter(getStateMachine(), new CallbackDispatcher(crawlContext.getTimerExecutor(), stateNotifier),
                    callback, crawlContext.getStateName());
        } else if (extension.equals(SaveFormat.DB.getExtension())) {
            exporter = new DbCrawlExporter(crawlContext.getResults().getDbPath(), getStateMachine(),
                    new CallbackDispatcher(crawlContext.getTimerExecutor(), stateNotifier));
        } else {
            // Any extension other than the normal or database save format fails the save at once,
            // and the null exporter means nothing is exported.
            failSave("Incorrect file extension " + extension);
            exporter = null;
        }

        if (exporter != null) {
            try {
                logger.info("Saving crawl to {}", outputFile);
                exporter.export(crawlContext.getResults(), new FileOutputStream(outputFile));
            } catch (final FileNotFoundException e) {
                // Opening the output stream can fail here; the exception goes to the state
                // notifier rather than through failSave.
                stateNotifier.handleException(e);
            }
        }
    }

    @Override
    public void cancel(CancellationReason reason) {
        logger.info("Crawl saving cancelled. Reason: {}", reason.getMessage());
        stateNotifier.changeState(new DiskWritingCancellingState(stateNotifier, crawlContext, eventBus, outputFile, exporter, reason));
    }

    @Override
    public void onSuccess() {
        finishSave();
    }

    @Override
    public void onError(final Exception e) {
        final String message = e.toString();
        logger.warn(() -> "Crawl save failed {}", e);
        // The exception's toString text becomes the failure message passed on to the crawl
        // controller.
        failSave(message);
    }
}
