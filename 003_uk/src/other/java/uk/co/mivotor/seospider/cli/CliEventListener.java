/*
 * Relays crawl callbacks from the CrawlSettings interface to a SpiderApp. A cancellation reason
 * ends startup as a failure, and both an error and a finish end startup normally. Export events
 * hand their result to the application, while progress and spider-task updates are ignored.
 */
package uk.co.mivotor.seospider.cli;

import seo.spider.reports.CrawlSettings;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.exports.ExportEvent;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Cancellable;

public final class CliEventListener implements CrawlSettings
{
    private SpiderApp application;

    public CliEventListener(final SpiderApp application)
    {
        this.application = application;
    }

    /** {@inheritDoc} */
    @Override
    public void onCrawlStarted(final CancellationReason reason)
    {
        // Only the reason's message key is passed on, so the application receives a lookup key
        // rather than the reason object.
        application.failStartup(reason.getMessageKey());
    }

    /** {@inheritDoc} */
    @Override
    public void onUpdate(final Cancellable task)
    {
        // Do nothing.
    }

    /** {@inheritDoc} */
    @Override
    public void onError(final String errorMessage)
    {
        // The error text is discarded: an error completes startup exactly as onFinished does.
        application.completeStartup();
    }

    /** {@inheritDoc} */
    @Override
    public void onFinished()
    {
        application.completeStartup();
    }

    /** {@inheritDoc} */
    @Override
    public void onExport(final ExportEvent event)
    {
        application.export(event.getExportResult());
    }

    /** {@inheritDoc} */
    @Override
    public void onSpiderEvent(final SpiderTaskUpdate event)
    {
        // Do nothing.
    }
}
