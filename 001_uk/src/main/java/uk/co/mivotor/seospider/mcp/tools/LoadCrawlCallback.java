/*
 * Relays a crawl load's progress to a request writer. Progress updates pass straight through.
 * Close sends success text and setMessage sends its text as an error, and both then detach this
 * listener from the tool's task runner.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.Objects;

import uk.co.mivotor.seospider.mcp.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;

public final class LoadCrawlCallback implements ProgressDialog {

    private final RequestWriter writer;
    private LoadCrawlTool session;

    LoadCrawlCallback(LoadCrawlTool session, RequestWriter writer) {
        this.session = Objects.requireNonNull(session);
        this.writer = writer;
    }

    @Override
    public void close() {
        writer.sendText("The crawl has been loaded successfully");
        // Don't keep the object alive.
        session.taskRunner.setCrawlLoadListener(null);
    }

    @Override
    public void setMessage(final String message) {
        writer.sendError(message);
        // Don't keep the object alive.
        session.taskRunner.setCrawlLoadListener(null);
    }

    /**
     * Progress goes out unchanged and leaves the listener attached.
     */
    @Override
    public void setProgress(final Progress message) {
        writer.sendApis(message);
    }
}
