/*
 * Turns each blocking SpiderController call into a task on an injected executor: every public
 * crawl operation wraps its matching abstract do* step in a Runnable and passes it to
 * runOnExecutor. That method submits the task and blocks the caller until the task ends or the
 * timeout passes. It then rethrows any captured failure on the caller's thread. Subclasses supply
 * only the do* steps and the executor, so they decide which thread the crawl work runs on.
 */
package uk.co.mivotor.seospider.mcp;

import com.google.common.util.concurrent.Uninterruptibles;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.mcp.tools.McpToolException;

/**
 * Base transport that runs crawl-control operations on an executor and waits for them.
 *
 * <p>A {@link McpToolException} from an operation is rethrown as is; any other exception is wrapped in an
 * {@link IllegalStateException}.
 */
abstract class AbstractSpiderTransport implements SpiderController {

    /**
     * Upper bound, in seconds, on how long each public operation blocks its caller; paired with
     * TimeUnit.SECONDS below, the caller stops waiting after 30 seconds.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Runs every do* step; the desktop subclass passes FxExecutor.INSTANCE here.
     */
    private final Executor executor;

    protected AbstractSpiderTransport(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void loadFile(Path file) {
        runOnExecutor(() -> doLoadFile(file));
    }

    @Override
    public final void stop() {
        runOnExecutor(this::doStop);
    }

    @Override
    public final void setMode(SpiderMode spiderMode) {
        runOnExecutor(() -> doSetMode(spiderMode));
    }

    @Override
    public final void startSpider(String startUrl, String includeRegex, String excludeRegex) {
        runOnExecutor(() -> doStartSpider(startUrl, includeRegex, excludeRegex));
    }

    @Override
    public final void startList(List<UrlListItem> urls, String includeRegex, String excludeRegex) {
        runOnExecutor(() -> doStartList(urls, includeRegex, excludeRegex));
    }

    @Override
    public void saveCrawl(Path file) {
        runOnExecutor(() -> doSaveCrawl(file));
    }

    @Override
    public final void resume() {
        runOnExecutor(this::doResume);
    }

    @Override
    public final void pause() {
        runOnExecutor(this::doPause);
    }

    protected abstract void doLoadFile(Path file);

    protected abstract void doSetMode(SpiderMode spiderMode);

    protected abstract void doStartSpider(String startUrl, String includeRegex, String excludeRegex);

    protected abstract void doStartList(List<UrlListItem> urls, String includeRegex, String excludeRegex);

    protected abstract void doResume();

    protected abstract void doPause();

    protected abstract void doStop();

    protected abstract void doSaveCrawl(Path file);

    private void runOnExecutor(Runnable task) {
        // A new latch and failure reference are made per call, so overlapping operations don't see
        // each other's outcome; the reference carries an exception from the executor thread back
        // to the waiting caller.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Exception> failure = new AtomicReference<>();

        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                failure.set(e);
            }
            // Counted down after the catch, so a task that throws an Exception still releases the
            // waiting caller.
            latch.countDown();
        });

        // waits at most TIMEOUT_SECONDS; a task still running after that is not reported
        Uninterruptibles.awaitUninterruptibly(latch, TIMEOUT_SECONDS, TimeUnit.SECONDS);

        Exception error = failure.get();
        // An McpToolException keeps its own type on the way out, for example the one
        // DesktopSpiderTransport.doSetMode throws when the UI refuses a mode switch.
        if (error instanceof McpToolException toolError) {
            throw toolError;
        }
        if (error != null) {
            throw new IllegalStateException(error.getMessage(), error);
        }
    }
}
