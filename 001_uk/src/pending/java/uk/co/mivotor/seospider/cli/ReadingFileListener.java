package uk.co.mivotor.seospider.cli;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFailure;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Tracks a file read and hides the progress window at the end only when the read was cancelled
 * without any status message being shown.
 */
public final class ReadingFileListener extends AbstractCrawlListener {

    private boolean cancelled;

    public ReadingFileListener(SpiderContext reporter) {
        super(reporter);
    }

    @Override
    public final void onNotice(Progress m) { logLimiter.log(m); }

    @Override
    public final void onText(String text) {
        // Once a failure or cancel message is set, later text no longer replaces the title.
        if(statusMessage == null) {
            reporter.setTitle(text);
        }
    }

    @Override
    public final void onRecord(ReadFailure obj) {
        statusMessage = obj.getMessage();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onFinalizeCleanup(CrawlFilePreamble data) {
        reporter.getProgress().onFinalize();
    }

    @Override
    public final void onWorkerStop(CrawlRequest req) {this.cancelled = true;}

    @Override
    public final void onOutput(ReadFailure obj) {
        // Unlike onRecord, this failure also marks the read as cancelled, so onEnd treats it as
        // stopped.
        cancelled = true;
        statusMessage = obj.getMessage();
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onFileCancelled() {
        cancelled = true;
        statusMessage = Messages.translate("dialog.readingfile.cancelled");
        reporter.setStatus(statusMessage);
    }

    @Override
    public final void onEnd() {
        // If a status message was shown, the window stays open so the user can read it; a silent
        // stop just closes it.
        if(cancelled && statusMessage == null) {
            reporter.hideWindow();
        }
    }

}
