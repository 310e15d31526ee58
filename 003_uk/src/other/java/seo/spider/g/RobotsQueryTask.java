package seo.spider.g;

import seo.spider.robots.FetchRequest;

/**
 * Work to pass a robots query on to the query service
 */
public final class RobotsQueryTask implements Runnable {
    private final RobotsQueryService service;

    private final FetchRequest query;

    /**
     * Runnable wrapper so a query can be handed to an executor instead of running on the caller's
     * thread.
     */
    public RobotsQueryTask(final RobotsQueryService service, final FetchRequest query) {
        this.service = service;
        this.query = query;
    }

    @Override
    public final void run() {
        service.query(query);
    }
}
