/*
 * Change listener tied to one crawl depth. Each new spinner value is copied into the config's
 * depth-to-priority map under that depth.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

class CrawlDepthPriorityListener implements ChangeListener<Double> {
    private static final Logger logger = LogManager.getLogger(CrawlDepthPriorityListener.class);

    private final SiteMapConfig config;

    private final int depth;

    public CrawlDepthPriorityListener(SiteMapConfig config, int depth) {
        this.config = config;

        this.depth = depth;
    }

    @Override
    public void changed(ObservableValue<? extends Double> observable, Double oldvalue, Double newValue) {
        // The supplier lambda keeps the message from being built unless debug logging is enabled.
        logger.debug(() -> "mCrawlDepth:" + depth + " " + observable + " " + oldvalue + " " + newValue);
        // The put replaces any earlier priority for this depth, so the map holds one value per
        // depth.
        config.getDepthPriorities().put(depth, newValue);
    }

}
