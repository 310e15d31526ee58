package seo.spider.fetch;

import seo.spider.robots.FetchRequest;

/**
 * Answers are delivered through the query's callback rather than returned.
 */
public interface FetchDispatcher {

    /**
     * Returns nothing, so a caller that needs the answer must put a callback in the query.
     */
    void submitQuery(FetchRequest query);

    void shutdown();
}
