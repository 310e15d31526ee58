/*
 * Records each value change of one crawl-depth spinner into the SiteMapConfig. Each instance is
 * fixed to one depth and one config, and every change is written under that depth through
 * config.id406866189().
 */
package uk.co.mivotor.seospider.ui.n;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

/**
 * Stores the priority chosen for a crawl depth whenever its spinner changes
 */
class DepthChangeListener implements ChangeListener<Double>
{
	private final static Logger LOGGER = LogManager.getLogger(DepthChangeListener.class);

	private final SiteMapConfig config;

	private final int depth;

	public DepthChangeListener(SiteMapConfig config, int depth)
	{
		this.config = config;
		this.depth = depth;
	}

	@Override
	public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue)
	{
		LOGGER.debug(() -> "mCrawlDepth:" + this.depth + " " + observable + " " + oldValue + " " + newValue);
		// The depth fixed at construction is the key, so the spinner built for depth 5 always
		// writes entry 5.
		this.config.id406866189().put(this.depth, newValue);
	}

}
