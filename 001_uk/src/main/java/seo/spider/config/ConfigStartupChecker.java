package seo.spider.config;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.render.ChromiumRenderer;

/**
 * Code that sorts of invalidates config based on facts on available hardware should go here
 */
public final class ConfigStartupChecker {

    private static final Logger log = LogManager.getLogger(ConfigStartupChecker.class);

    private ConfigStartupChecker() {
        // no op, only static methods
    }

    /**
     * Performs checks to see if we need to do anything with config based on hardware/OS etc.
     * @param config the config to check
     * @return a flag that is set if a config change has been made based on the hardware/platform, unset if config unchanged
     */
    public static EnabledFlag checkConfig(final SpiderConfig config) {

        // Segments are cleared in memory storage mode and no resegment is requested afterwards;
        // this step does not count toward the returned changed flag.
        if (config.getExcludeConfig().getSavedStorageConfig().getStorageMode() == StorageMode.MEMORY) {
            config.getSegmentsConfig().getSegments().clear();
            config.getSegmentsConfig().setNeedsResegment(false);
        }

        boolean changed = false;

        // if saved crawl mode is JS rendering but rendering is not supported on this platform then set standard crawl mode
        if (config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER && !ChromiumRenderer.INSTANCE.isReady(config.getInternalUrlSettings().getDirectory())) {
            log.info(() -> "Java Script rendering not supported on this platform, changing mode to: " + CrawlerMode.STANDARD);
            config.getCrawlConfig().setCrawlerMode(CrawlerMode.STANDARD);
            changed = true;
        }

        // The flag reports only the crawler mode change, never the clearing of segments.
        return new EnabledFlag(changed);
    }
}
