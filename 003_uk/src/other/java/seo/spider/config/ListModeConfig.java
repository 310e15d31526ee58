/*
 * Sets the list-mode crawl defaults in load: list mode on, depth 0, robots.txt respected,
 * redirects and sitemaps followed, images off, and subdomains and external URLs crawled. The base
 * class runs load on construction, on reset and after a failed file load.
 */
package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

public final class ListModeConfig
    extends SpiderConfigBase
{

    protected ListModeConfig(Path dir, boolean isDefaultConfig) {
        super(SpiderMode.LIST, dir, isDefaultConfig);
    }

    @Override
    public final void load() {
        state.getCrawlConfig().setListMode(true);
        state.getCrawlConfig().setMaxCrawlDepth(0);
        state.getCrawlConfig().setRobotsTxtMode(RobotsTxtMode.RESPECT);
        state.getCrawlConfig().setFollowRedirects(true);
        state.getCrawlConfig().setCrawlSitemaps(true);
        state.getCrawlConfig().setCrawlImages(false);
        state.getInternalURLConfig().setCrawlSubdomains(true);
        state.getInternalURLConfig().setCrawlExternal(true);
    }
}
