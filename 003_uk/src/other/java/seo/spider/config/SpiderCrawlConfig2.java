/*
 * Sets the SPIDER-mode defaults in load. They differ from list mode in four ways: list mode is
 * off, sitemaps and subdomains are off, and images are on. The base class runs load on
 * construction, on reset and after a failed file load.
 */
package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

public final class SpiderCrawlConfig2
    extends SpiderConfigBase
{

    protected SpiderCrawlConfig2(Path dir, boolean defaultConfig) {
        super(SpiderMode.SPIDER, dir, defaultConfig);
    }

    @Override
    public final void load() {
        state.getCrawlConfig().setListMode(false);
        state.getCrawlConfig().setMaxCrawlDepth(0);
        state.getCrawlConfig().setRobotsTxtMode(RobotsTxtMode.RESPECT);
        state.getCrawlConfig().setFollowRedirects(true);
        state.getCrawlConfig().setCrawlSitemaps(false);
        state.getCrawlConfig().setCrawlImages(true);
        state.getInternalURLConfig().setCrawlSubdomains(false);
        state.getInternalURLConfig().setCrawlExternal(true);
    }
}
