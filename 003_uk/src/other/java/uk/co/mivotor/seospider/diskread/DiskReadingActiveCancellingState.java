/*
 * The state the crawl loader enters after a cancel while a ProjectReader is running. abort asks
 * the reader to stop with the saved reason, and any later outcome, whether success, failure,
 * cancellation, continue or preamble, ends in cancelled with that reason. Progress is still
 * forwarded, and further cancel requests are ignored.
 */
package uk.co.mivotor.seospider.diskread;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;
import seo.spider.spider.SpiderRunContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.ProjectReader;
import uk.co.mivotor.utils.utils.Progress;

public final class DiskReadingActiveCancellingState extends DiskReadingState {
    private final ProjectReader reader;
    private final CancellationReason reason;

    public DiskReadingActiveCancellingState(SpiderLoadingCrawlState context, SpiderContext controller, ProjectReader reader, CancellationReason reason) {
        super(context, controller, "DiskReadingActiveCancellingState");
        this.reader = reader;
        this.reason = reason;
    }

    @Override
    public final void abort() {
        // The reason given here is the one captured when the cancel first arrived, not one from a
        // later request.
        this.reader.cancel(this.reason);
    }

    @Override
    public final void cancel2(CancellationReason errorMessage) {
    }

    @Override
    public final void continueReadingFromDisk2() {
        cancelled(this.reason);
    }

    @Override
    public final void readCancelled2() {
        cancelled(this.reason);
    }

    @Override
    public final void readFailed2(CrawlErrorMessage error) {
        cancelled(this.reason);
    }

    @Override
    public final void readSuccess2(SpiderRunContext runContext) {
        // A read that finishes successfully after the cancel is discarded and treated as
        // cancelled.
        cancelled(this.reason);
    }

    @Override
    public final void readProgressUpdate(Progress progress) {
        this.controller.getCrawlController().reportProgress(progress);
    }

    @Override
    public final void preambleLoaded(CrawlFilePreamble preamble) {
        cancelled(this.reason);
    }
}
