/*
 * Base state of the crawl save state machine. Each event handler defaults to logging an
 * UNEXPECTED_MESSAGE warning that names the event and the state, so a subclass overrides only the
 * events it expects. Shared helpers end a save in one of three ways: success, failure or
 * cancellation. Each one reports to the crawl controller and tells the state notifier whether the
 * crawl is stopped.
 */
package uk.co.mivotor.seospider.save.state;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.spider.BooleanFlag;
import seo.spider.spider.CrawlContext;
import seo.spider.spider.FlaggedValue;
import seo.spider.spider.SaveCrawlSuccess;
import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderListener2;

import uk.co.mivotor.seospider.export.FileWriterCallback;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.file.FileUtils2;

public class SaveState implements FileWriterCallback {
    static final Logger logger = LogManager.getLogger(SaveState.class);
    private final String stateName;
    /**
     * Package-private so subclasses and LoggingSaveState can read these directly.
     */
    final SavingCrawlState stateNotifier;
    final SpiderContext crawlContext;
    final CrawlContext eventBus;
    final File outputFile;

    public SaveState(SavingCrawlState stateNotifier, SpiderContext crawlContext, CrawlContext eventBus, File outputFile, String stateName) {
        this.stateNotifier = stateNotifier;
        this.crawlContext = crawlContext;
        this.eventBus = eventBus;
        this.outputFile = outputFile;
        this.stateName = stateName;
    }

    public final String getStateName() {
        return stateName;
    }

    public void stateEntry() {
        // can be overridden
    }

    public void cancel(final CancellationReason reason) {
        logger.warn(() -> unexpectedMessage("cancel"));
    }

    @Override
    public void onSuccess() {
        logger.warn(() -> unexpectedMessage("saveComplete"));
    }

    @Override
    public void onCancel() {
        logger.warn(() -> unexpectedMessage("saveCancelled"));
    }

    @Override
    public void onError(final Exception e) {
        logger.warn(() -> unexpectedMessage("handleException"));
    }

    final void finishSave() {
        // The notifier is told first, then the controller receives the success event, which
        // carries the stopped flag, the absolute path and the parent folder of the output file.
        notifyCrawlState();
        getStateMachine().handle(new SaveCrawlSuccess(isCrawlStopped(), outputFile.getAbsolutePath(), outputFile.getParent()));
        crawlContext.getResults()
                .getStorage(CrawlStorageType.CRAWL)
                .getWriter();
        File savedFile = outputFile;
    }

    final void failSave(final String message) {
        notifyCrawlState();
        // The output file is deleted before the controller receives the failure message.
        FileUtils2.delete(outputFile);
        getStateMachine().handle(new FlaggedValue(isCrawlStopped(), message));
    }

    final void finishCancel(CancellationReason reason) {
        final SpiderListener2 stateMachine = getStateMachine();
        // A user cancellation sends only the stopped flag; any other reason is reported with its
        // message key in the same FlaggedValue form that failSave uses.
        if (reason.isUserCancelled()) {
            stateMachine.handle(new BooleanFlag(isCrawlStopped()));
        } else {
            stateMachine.handle(new FlaggedValue(isCrawlStopped(), reason.getMessageKey()));
        }
        FileUtils2.delete(outputFile);
        // Unlike the other two endings, here the notifier is told last, after the file is deleted.
        notifyCrawlState();
    }

    final SpiderListener2 getStateMachine() {
        return crawlContext.getCrawlController();
    }

    private boolean isCrawlStopped() {
        // Read anew on each call from the CRAWL storage's config options, so each event carries
        // the flag as it is at that moment.
        return crawlContext.getResults().getStorage(CrawlStorageType.CRAWL).getConfigOptions().isStopped();
    }

    private void notifyCrawlState() {
        stateNotifier.saveCrawlState(eventBus, isCrawlStopped());
    }

    private String unexpectedMessage(String method) {
        return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", method, stateName);
    }
}
