package seo.spider.g;

/**
 * Return robots result asynchronously to calling objects
 */
public interface RobotsResultHandler {
    /**
     * onFailure gets results that are not successes, unless the config says to report them only.
     */
    void onResult(RobotsResult result);

    void onFailure(RobotsResult result);
}
