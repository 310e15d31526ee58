package seo.spider.spider;

import java.util.concurrent.ExecutorService;

import seo.spider.fetch.FetchResult;
import seo.spider.fetch.ResultListener;

/**
 * Runs page processing and robots-blocked handling on the given executor so the caller's thread
 * returns right away.
 */
public final class UrlFetchTask implements ResultListener {

    private final ExecutorService executor;
    private final ResponseListener spider;

    /**
     * The processor is held only as a ResponseListener. Just onResponse and onFailure are called
     * on it.
     */
    public UrlFetchTask(ExecutorService executor, PageProcessor spider) {
        this.executor = executor;
        this.spider = spider;
    }

    @Override
    public final void onResult(FetchResult response) {
        // A rejected task is not caught here, unlike in RobotsDownloadSink, so the exception
        // reaches the caller.
        this.executor.execute(() -> spider.onResponse(response));
    }

    @Override
    public final void onBlocked(FetchResult response) {
        // Blocked results go to onFailure, never to onResponse.
        this.executor.execute(() -> spider.onFailure(response));
    }
}
