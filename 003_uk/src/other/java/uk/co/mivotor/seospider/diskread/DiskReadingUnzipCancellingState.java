/*
 * The state entered when a cancel arrives during unzipping. abort cancels the unzipper, and
 * whichever unzip outcome then arrives, whether success, failure or cancellation, calls cancelled
 * with the reason captured at the first cancel. Later cancels are logged and ignored, and progress
 * is dropped.
 */
package uk.co.mivotor.seospider.diskread;

import java.io.File;

import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.ProjectFileUnzipper;
import uk.co.mivotor.utils.utils.Progress;

public final class DiskReadingUnzipCancellingState extends DiskReadingState {
    private final CancellationReason reason;
    private ProjectFileUnzipper unzipper;

    public DiskReadingUnzipCancellingState(SpiderLoadingCrawlState context, SpiderContext controller, ProjectFileUnzipper unzipper, CancellationReason reason) {
        super(context, controller, "DiskReadingUnzipCancellingState");
        this.unzipper = unzipper;
        this.reason = reason;
    }

    @Override
    public final void abort() {
        // The unzipper is the one passed in from DiskReadingUnzipState, so this stops the unzip
        // already in progress.
        this.unzipper.cancel();
    }

    @Override
    public final void cancel2(CancellationReason cancelReason) {
        // The first reason is kept, and the new one appears only in this log line.
        LOG.warn("cancel() in DiskReadingUnzipCancellingState for reason '{}' - but already cancelling (mReason = {})", cancelReason, this.reason);
    }

    @Override
    public final void unzipProgress(Progress progress) {
    }

    @Override
    public final void unzipSuccess2(File unzippedFile) {
        LOG.info("unzipSuccess() in DiskReadingUnzipCancellingState");
        // A completed unzip is thrown away, and the load still ends as cancelled.
        cancelled(this.reason);
    }

    @Override
    public final void unzipFailure2() {
        LOG.info("unzipFailure() in DiskReadingUnzipCancellingState");
        cancelled(this.reason);
    }

    @Override
    public final void unzipCancelled2() {
        LOG.info("unzipCancelled() in DiskReadingUnzipCancellingState");
        cancelled(this.reason);
    }
}
