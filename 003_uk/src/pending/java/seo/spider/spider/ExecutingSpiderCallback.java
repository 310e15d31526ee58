package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.utils.fx.concurrent.FxExecutor;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Spider callback that runs the delegate's calls on the given executor
 *
 */
public final class ExecutingSpiderCallback implements SpiderController {


    private final SpiderController controller;
    private final Executor executor;

    /**
     * Every controller callback below is posted to this executor instead of running on the calling
     * thread.
     */
    public ExecutingSpiderCallback(SpiderController controller, FxExecutor executor) {
        this.controller = controller;
        this.executor = executor;
    }

    @Override
    public final void onProgress(ApiProvider request, Progress p) {
        executor.execute(() -> controller.onProgress(request, p));
    }

    @Override
    public final void onProgress(Progress progress) {
        executor.execute(() -> controller.onProgress(progress));
    }

    @Override
    public final void onMessage(ApiProvider request, String error) {
        executor.execute(() -> controller.onMessage(request, error));
    }

    @Override
    public final void onError(ApiProvider request, String warning) {
        executor.execute(() -> controller.onError(request, warning));
    }

    @Override
    public final void onPrepareProgress(ApiProvider request, Progress update) {
        executor.execute(() -> controller.onPrepareProgress(request, update));
    }

    @Override
    public final void onPrepareComplete(ApiProvider request) {
        executor.execute(() -> controller.onPrepareComplete(request));
    }

    @Override
    public final void onStatus(Progress progress) {
        executor.execute(() -> controller.onStatus(progress));
    }

    @Override
    public final void onDone() {
        // Completion is queued behind any earlier callbacks posted to the same executor.
        executor.execute(controller::onDone);
    }
}
