/*
 * Base of the disk-loading state machine. Each state receives reader and unzipper callbacks
 * together with cancel, continue and abort requests from the loading context. Every event has a
 * default that logs an UNEXPECTED_MESSAGE warning, so subclasses override only the events they
 * expect. cancelled gives one shared teardown, and changeState swaps the active state through the
 * context.
 */
package uk.co.mivotor.seospider.diskread;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;
import seo.spider.spider.SpiderRunContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.ReadCallback;
import uk.co.mivotor.seospider.upgrade.ReaderListener;
import uk.co.mivotor.utils.utils.Progress;

public abstract class DiskReadingState implements ReaderListener, ReadCallback {
    /**
     * Package-private and non-final so the subclasses in this package can use them directly.
     */
    SpiderLoadingCrawlState context;
    SpiderContext controller;
    public static final Logger LOG = LogManager.getLogger(DiskReadingState.class);
    /**
     * Used in every log line and returned by getName5, so each subclass passes its own class name.
     */
    private final String stateName;

    public final String getName5() {
        return this.stateName;
    }

    protected DiskReadingState(SpiderLoadingCrawlState context, SpiderContext controller, String stateName) {
        this.context = context;
        this.controller = controller;
        this.stateName = stateName;
    }

    /**
     * No-op by default; subclasses use abort to start or stop their worker once they become the
     * active state.
     */
    public void abort() {
    }

    public void cancel2(CancellationReason reason) {
        // The supplier form lets Log4j build the message only when WARN is enabled.
        LOG.warn(() -> unexpectedMessage("cancel " + reason));
    }

    public void continueReadingFromDisk2() {
        LOG.warn(() -> unexpectedMessage("continueReadingFromDisk"));
    }

    @Override
    public void unzipSuccess2(File unzippedFile) {
        LOG.warn(() -> unexpectedMessage("unzipSuccess"));
    }

    @Override
    public void unzipFailure2() {
        LOG.warn(() -> unexpectedMessage("unzipFailure"));
    }

    @Override
    public void unzipCancelled2() {
        LOG.warn(() -> unexpectedMessage("unzipCancelled"));
    }

    @Override
    public void unzipProgress(Progress progress) {
        LOG.warn(() -> unexpectedMessage("unzipProgress"));
    }

    @Override
    public void readSuccess2(SpiderRunContext runContext) {
        LOG.warn(() -> unexpectedMessage("readSuccess"));
    }

    @Override
    public void readFailed2(CrawlErrorMessage error) {
        LOG.warn(() -> unexpectedMessage("readFailed"));
    }

    @Override
    public void readCancelled2() {
        LOG.warn(() -> unexpectedMessage("readCancelled"));
    }

    @Override
    public void readProgressUpdate(Progress progress) {
        LOG.warn(() -> unexpectedMessage("readProgressUpdate"));
    }

    @Override
    public void preambleLoaded(CrawlFilePreamble preamble) {
        LOG.warn(() -> unexpectedMessage("preambleLoaded"));
    }

    /**
     * The order is fixed: tear down loading, report the outcome to the controller, then switch to
     * DiskReadingCancelledState, which ignores any events that arrive afterwards.
     */
    final void cancelled(CancellationReason reason) {
        LOG.info("cancelled() called from {} with reason '{}'", this.stateName, reason.getMessage());
        this.context.cancelLoading();
        // A user cancel only marks the crawl cancelled, while any other reason is reported as an
        // error using its error message.
        if (reason.isUserCancelled()) {
            this.controller.getCrawlController().markCancelled();
        } else {
            this.controller.getCrawlController().report(new CrawlErrorMessage(reason.getErrorMessage()));
        }
        changeState(new DiskReadingCancelledState(this.context, this.controller));
    }

    final void changeState(DiskReadingState newState) {
        this.context.changeSubState(newState);
    }

    /**
     * For example, event readSuccess in state DiskReadingUnzipState gives "UNEXPECTED_MESSAGE:
     * 'readSuccess' in state 'DiskReadingUnzipState'".
     */
    private String unexpectedMessage(String event) {
        return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", event, this.stateName);
    }
}
