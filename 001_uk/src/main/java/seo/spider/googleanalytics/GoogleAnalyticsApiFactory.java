package seo.spider.googleanalytics;

import seo.spider.config.SpiderConfig;

public final class GoogleAnalyticsApiFactory {

    /**
     * Each call builds a new service and a new stub; nothing is cached or shared between calls.
     */
    public static GAApi create(final SpiderConfig config) {
        // Every instance built here uses the stub, with storage taken from the config.
        return new GAApi(config, new GAConnectionStub(config.getInternalUrlSettings().getDirectory()));
    }
}
