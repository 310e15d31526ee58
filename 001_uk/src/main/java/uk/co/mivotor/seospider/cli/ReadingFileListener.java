/*
 * Turns crawl-file read events into title and status updates on a SpiderContext reporter, and
 * decides at the end of a CLI run whether to hide its window. The callbacks share the cancelled
 * flag and the inherited statusMessage: load success, load failure and cancellation set cancelled,
 * while both failure callbacks and cancellation record a message. onCliSpiderComplete hides the
 * window only when cancelled is set and no message was recorded.
 */
package uk.co.mivotor.seospider.cli;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFailure;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;

public final class ReadingFileListener extends AbstractCrawlListener {

    private boolean cancelled;

    public ReadingFileListener(SpiderContext reporter) {
        super(reporter);
    }

    @Override
    public final void onGenerateCrawlDiffProgressUpdate(Progress m) { logLimiter.log(m); }

    @Override
    public final void onGenerateCrawlDiffSuccess(String text) {
        // The title is set only while no failure or cancel message has been recorded, so a
        // recorded status is not replaced by a title.
        if(statusMessage == null) {
            reporter.setTitle(text);
        }
    }

    @Override
    public final void onGenerateCrawlDiffFailure(ReadFailure obj) {
        statusMessage = obj.getMessage();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble data) {
        reporter.getProgress().continueLoadCrawl2();
    }

    /**
     * Success also sets cancelled, so after a load with no recorded message onCliSpiderComplete
     * hides the window.
     */
    @Override
    public final void onLoadCrawlSuccess(CrawlRequest req) {this.cancelled = true;}

    @Override
    public final void onLoadCrawlFailure(ReadFailure obj) {
        // Unlike onGenerateCrawlDiffFailure, this failure also marks the read as cancelled, so
        // onCliSpiderComplete treats it as stopped.
        cancelled = true;
        statusMessage = obj.getMessage();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onLoadCrawlCancelComplete() {
        cancelled = true;
        statusMessage = Messages.translate("dialog.readingfile.cancelled");
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onCliSpiderComplete() {
        if(cancelled && statusMessage == null) {
            reporter.hideWindow();
        }
    }

}
