/*
 * Forwards each manager call to a wrapped manager by submitting it as a task to the given
 * executor. The caller returns at once, and the delegate runs the call later on the executor's
 * thread. No method does any work beyond the submission, so the order in which the delegate sees
 * calls depends on the executor passed in.
 */
package seo.spider.google.searchconsole.state;

import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiRunType;

public final class ExecutorGscRequestManager implements GscRequestManager {
    private final ExecutorService executor;
    private final GscRequestManager delegate;

    /**
     * The delegate is taken as the concrete implementation but stored under the interface; the
     * constructor is package-private, so instances are made inside this package.
     */
    ExecutorGscRequestManager(GscRequestManagerImpl delegate, ExecutorService executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSpiderEvent(ApiCallback callbacks) {
        this.executor.execute(() -> this.delegate.onSpiderEvent(callbacks));
    }

    @Override
    public final void authorize(ConsoleHandle serviceHolder) {
        this.executor.execute(() -> this.delegate.authorize(serviceHolder));
    }

    @Override
    public final void resumeRequesting() {
        this.executor.execute(this.delegate::resumeRequesting);
    }

    @Override
    public final void startRequestingGscData(GSCAccountConfig accountConfig,
                                             ApiRunType apiRunType,
                                             SpiderGSCConfig spiderGscConfig) {
        // Arguments are captured by the lambda and read only when the task runs, so changes to
        // these config objects made before then are seen by the delegate.
        this.executor.execute(() -> this.delegate.startRequestingGscData(accountConfig, apiRunType, spiderGscConfig));
    }

    @Override
    public final void deAuthorize() {
        this.executor.execute(this.delegate::deAuthorize);
    }

    @Override
    public final void startRequestingGscData(GSCAccountConfig accountConfig,
                                             SpiderGSCConfig spiderGscConfig) {
        this.executor.execute(() -> this.delegate.startRequestingGscData(accountConfig, spiderGscConfig));
    }

    @Override
    public final void pauseRequestingGscData() {
        this.executor.execute(this.delegate::pauseRequestingGscData);
    }

    @Override
    public final void clearGscData() {
        this.executor.execute(this.delegate::clearGscData);
    }

    // Runs through the executor like the other calls
    @Override
    public final void spiderComplete() {
        // Queued behind earlier tasks so the delegate sees it in submission order.
        this.executor.execute(this.delegate::spiderComplete);
    }
}
