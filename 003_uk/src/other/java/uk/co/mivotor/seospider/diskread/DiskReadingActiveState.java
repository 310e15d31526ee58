/*
 * The main loading state, which drives a ProjectReader over the crawl file held in readData. abort
 * creates the reader through CrawlLoader and starts it, and the reader's callbacks report
 * preamble, progress, success, failure or cancellation to the crawl controller. A success hands
 * the run context on to startCrawl. A cancel either moves to DiskReadingActiveCancellingState,
 * when a reader exists, or ends loading at once.
 */
package uk.co.mivotor.seospider.diskread;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ReadFromDiskData;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;
import seo.spider.spider.SpiderRunContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.CrawlLoader;
import uk.co.mivotor.seospider.upgrade.ProjectReader;
import uk.co.mivotor.utils.utils.Progress;

public final class DiskReadingActiveState extends DiskReadingState {
    /**
     * Stays null until abort runs, and remains null if CrawlLoader returns no reader.
     */
    private ProjectReader reader;
    private final ReadFromDiskData readData;

    public DiskReadingActiveState(SpiderLoadingCrawlState context, SpiderContext controller, ReadFromDiskData readData) {
        super(context, controller, "DiskReadingActiveState");
        this.readData = readData;
    }

    @Override
    public final void abort() {
        this.reader = CrawlLoader.loadCrawl(this.controller.getConfigOptions().getTempDirectory(), this.context, this.controller.getResults(), this.readData.getFile());
        // When no reader is returned, nothing starts, and a later cancel takes the direct path in
        // cancel2.
        if (this.reader != null) {
            this.reader.start();
        }
    }

    @Override
    public final void cancel2(CancellationReason reason) {
        if (this.reader != null) {
            // The cancelling state takes over this reader and stops it from its own abort.
            this.context.changeSubState(new DiskReadingActiveCancellingState(this.context, this.controller, this.reader, reason));
        } else {
            // With no reader to wait for, the load is marked cancelled and torn down at once, and
            // no state change happens.
            this.controller.getCrawlController().markCancelled();
            this.context.cancelLoading();
        }
    }

    @Override
    public final void continueReadingFromDisk2() {
        // The API service is paused before the reader resumes.
        this.controller.getApiService().pause();
        this.reader.resume();
    }

    @Override
    public final void readFailed2(CrawlErrorMessage error) {
        LOG.warn(() -> "Crawl loading failed " + error);
        // Loading is cancelled before the error is reported; the same order is used for a
        // cancelled read below.
        this.context.cancelLoading();
        this.controller.getCrawlController().report(error);
    }

    @Override
    public final void readCancelled2() {
        LOG.warn(() -> "Crawl loading cancelled");
        this.context.cancelLoading();
        this.controller.getCrawlController().markCancelled();
    }

    @Override
    public final void readSuccess2(SpiderRunContext runContext) {
        this.controller.getCrawlController().report(runContext);
        // The controller sees the run context before the crawl starts with it.
        this.context.startCrawl(runContext);
    }

    @Override
    public final void readProgressUpdate(Progress progress) {
        this.controller.getCrawlController().reportProgress(progress);
    }

    @Override
    public final void preambleLoaded(CrawlFilePreamble preamble) {
        this.controller.getCrawlController().report(preamble);
    }
}
