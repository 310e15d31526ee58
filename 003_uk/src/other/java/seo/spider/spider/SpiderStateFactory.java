package seo.spider.spider;

import seo.spider.config.SpiderConfig;

/**
 * Factory for creating the appropriate HSTS checker for the configuration
 *
 */
public final class SpiderStateFactory {

    /**
     * Creates the HSTS checker that depends on the configuration.
     * 
     * @param spiderConfig the spider config
     * @return the HSTS checker
     */
    public static HstsChecker create(SpiderConfig spiderConfig) {
        // Chosen once per call from the config; changing the HSTS setting later does not affect a
        // checker already created.
        if (spiderConfig.getHstsConfig().isRespectHsts()) {
            return new HstsEnabled();
        } else {
            return new HstsDisabled();
        }
    }
}
