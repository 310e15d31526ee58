/*
 * Forwards every SpiderController callback to a wrapped controller by queuing it on an executor.
 * The calling thread returns once the executor has taken the task. Arguments are captured by
 * reference in each lambda and are not copied here. The wrapper adds no state or filtering of its
 * own, so the wrapped controller sees the same calls, in the order the executor runs them.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiRequest;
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
     * Any FxExecutor is accepted but stored only as a plain Executor, and each forwarding method
     * below goes through it.
     */
    public ExecutingSpiderCallback(SpiderController controller, FxExecutor executor) {
        this.controller = controller;
        this.executor = executor;
    }

    @Override
    public final void onRequestProgress(ApiRequest request, Progress p) {
        executor.execute(() -> controller.onRequestProgress(request, p));
    }

    @Override
    public final void onProgress(Progress progress) {
        executor.execute(() -> controller.onProgress(progress));
    }

    @Override
    public final void onRequestError(ApiRequest request, String error) {
        executor.execute(() -> controller.onRequestError(request, error));
    }

    @Override
    public final void onRequestWarning(ApiRequest request, String warning) {
        executor.execute(() -> controller.onRequestWarning(request, warning));
    }

    @Override
    public final void onRequestUpdate(ApiRequest request, Progress update) {
        executor.execute(() -> controller.onRequestUpdate(request, update));
    }

    @Override
    public final void onRequestComplete(ApiRequest request) {
        executor.execute(() -> controller.onRequestComplete(request));
    }

    @Override
    public final void onStatus(Progress progress) {
        executor.execute(() -> controller.onStatus(progress));
    }

    @Override
    public final void onDone() {
        // onDone is queued like the other callbacks. With an executor that runs tasks in order, it
        // reaches the controller after the callbacks queued before it.
        executor.execute(controller::onDone);
    }
}
