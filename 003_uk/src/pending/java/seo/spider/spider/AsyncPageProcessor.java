package seo.spider.spider;

import java.util.concurrent.ExecutorService;

import seo.spider.fetch.FetchResult;
import seo.spider.g.RobotsResultHandler;

/**
 * Runs page processing and robots-blocked handling on the given executor so the caller's thread
 * returns right away.
 */
public final class AsyncPageProcessor implements RobotsResultHandler {

    private final ExecutorService executor;
    private final ResponseListener spider;

    public AsyncPageProcessor(ExecutorService executor, PageProcessor spider) {
        this.executor = executor;
        this.spider = spider;
    }

    @Override
    public final void onResult(FetchResult response) {
        this.executor.execute(() -> spider.process(response));
    }

    @Override
    public final void onFailure(FetchResult response) {
        this.executor.execute(() -> spider.blockedByRobots(response));
    }
}
