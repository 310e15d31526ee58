/*
 * The terminal state after a load has been cancelled. Every read and unzip event, and any further
 * cancel or continue request, is logged at info level instead of the base class warning and
 * otherwise ignored. Unzip progress is dropped without logging. abort and readProgressUpdate are
 * not overridden, so abort does nothing and read progress still logs the base class warning.
 */
package uk.co.mivotor.seospider.diskread;

import java.io.File;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;
import seo.spider.spider.SpiderRunContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Progress;

public final class DiskReadingCancelledState extends DiskReadingState {
    public DiskReadingCancelledState(SpiderLoadingCrawlState context, SpiderContext controller) {
        super(context, controller, "DiskReadingCancelledState");
    }

    @Override
    public final void cancel2(CancellationReason reason) {
        // Repeat cancels end up here after cancelled() has already torn down the load, so there is
        // nothing left to do.
        LOG.info("cancel() in DiskReadingCancelledState");
    }

    @Override
    public final void continueReadingFromDisk2() {
        LOG.info("continueReadingFromDisk() in DiskReadingCancelledState");
    }

    @Override
    public final void preambleLoaded(CrawlFilePreamble preamble) {
        LOG.info("preambleReadSuccess() in DiskReadingCancelledState");
    }

    @Override
    public final void readCancelled2() {
        LOG.info("readCancelled() in DiskReadingCancelledState");
    }

    @Override
    public final void readFailed2(CrawlErrorMessage error) {
        LOG.info("readFailed() in DiskReadingCancelledState");
    }

    @Override
    public final void readSuccess2(SpiderRunContext runContext) {
        // A success that arrives after cancellation is logged only; the crawl is not started.
        LOG.info("readSuccess() in DiskReadingCancelledState");
    }

    @Override
    public final void unzipProgress(Progress progress) {
    }

    @Override
    public final void unzipSuccess2(File unzippedFile) {
        LOG.info("unzipSuccess() in DiskReadingCancelledState");
    }

    @Override
    public final void unzipFailure2() {
        LOG.info("unzipFailure() in DiskReadingCancelledState");
    }

    @Override
    public final void unzipCancelled2() {
        LOG.info("unzipCancelled() in DiskReadingCancelledState");
    }
}
