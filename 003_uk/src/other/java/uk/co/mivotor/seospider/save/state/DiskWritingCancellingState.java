/*
 * Puts the save into a cancelling phase. Entering it asks the running exporter to stop. Whatever
 * the exporter reports next, whether success, cancellation or error, ends the save through
 * finishCancel with the reason captured when this state was built.
 */
package uk.co.mivotor.seospider.save.state;

import java.io.File;

import seo.spider.spider.CrawlContext;
import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;

import uk.co.mivotor.seospider.export.Exporter;
import uk.co.mivotor.seospider.upgrade.CancellationReason;

public final class DiskWritingCancellingState extends SaveState {
    private final Exporter exporter;
    private final CancellationReason reason;

    public DiskWritingCancellingState(SavingCrawlState stateNotifier, SpiderContext crawlContext, CrawlContext eventBus, File outputFile,
            Exporter exporter, CancellationReason reason) {
        super(stateNotifier, crawlContext, eventBus, outputFile, "DiskWritingActiveCancellingState");
        this.exporter = exporter;
        this.reason = reason;
    }

    @Override
    public void stateEntry() {
        exporter.cancel();
    }

    /**
     * Cancel requests that arrive while the exporter is already being stopped are ignored, so the
     * first reason stays in effect.
     */
    @Override
    public void cancel(CancellationReason reason) {
        // Already cancelling.
    }

    @Override
    public void onSuccess() {
        finishCancel(reason);
    }

    @Override
    public void onCancel() {
        finishCancel(reason);
    }

    @Override
    public void onError(final Exception e) {
        finishCancel(reason);
    }
}
