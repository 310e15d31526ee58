package seo.spider.g;

import seo.spider.robots.FetchRequest;

/**
 * Answers are delivered through the query's callback rather than returned.
 */
public interface RobotsService {

    void checkAllowed(FetchRequest query);

    void shutdown();
}
