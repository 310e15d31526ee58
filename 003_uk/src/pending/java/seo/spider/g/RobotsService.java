package seo.spider.g;

/**
 * Answers are delivered through the query's callback rather than returned.
 */
public interface RobotsService {

    void checkAllowed(RobotsFileQuery query);

    void shutdown();
}
