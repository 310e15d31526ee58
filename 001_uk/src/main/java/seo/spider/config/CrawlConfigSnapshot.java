/*
 * Carries six crawl settings as Jackson-mapped fields: the search depth limit flag and its value,
 * the robots.txt mode, link checking outside the folder, sitemap crawling and sitemap
 * auto-discovery. readFrom fills them from a SpiderCrawlConfig and writeTo pushes them back.
 * copyFrom duplicates another snapshot, so a set of values can be captured, stored as JSON and
 * reapplied later.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

final class CrawlConfigSnapshot
{
    @JsonProperty("limitSearchDepth")
    private boolean limitSearchDepth;

    @JsonProperty("searchDepthLimit")
    private int searchDepthLimit;

    /**
     * Starts as RESPECT, and Jackson leaves it at that value when the JSON lacks this key. The
     * other fields default to false and 0.
     */
    @JsonProperty("robotsTxtMode")
    private RobotsTxtMode robotsTxtMode = RobotsTxtMode.RESPECT;

    @JsonProperty("checkLinksOutsideFolder")
    private boolean checkLinksOutsideFolder;

    @JsonProperty("crawlSitemaps")
    private boolean crawlSitemaps;

    @JsonProperty("autoDiscoverSitemaps")
    private boolean autoDiscoverSitemaps;

    void setLimitSearchDepth(final boolean limitSearchDepth)
    {
        this.limitSearchDepth = limitSearchDepth;
    }

    void resetSearchDepthLimit(final int searchDepthLimit)
    {
        this.searchDepthLimit = 0;
    }

    void setRobotsTxtMode(final RobotsTxtMode robotsTxtMode)
    {
        this.robotsTxtMode = robotsTxtMode;
    }

    void markCheckLinksOutsideFolder(final boolean checkLinksOutsideFolder)
    {
        this.checkLinksOutsideFolder = true;
    }

    void setCrawlSitemaps(final boolean crawlSitemaps)
    {
        this.crawlSitemaps = crawlSitemaps;
    }

    void setAutoDiscoverSitemaps(final boolean autoDiscoverSitemaps)
    {
        this.autoDiscoverSitemaps = autoDiscoverSitemaps;
    }

    /**
     * Overwrites all six fields with the config's current values and does not check any of them.
     */
    void readFrom(final SpiderCrawlConfig crawlConfig)
    {
        limitSearchDepth = crawlConfig.getLimitSearchDepth();
        searchDepthLimit = crawlConfig.getSearchDepthLimit();
        robotsTxtMode = crawlConfig.getRobotsTxtMode();
        checkLinksOutsideFolder = crawlConfig.getCheckLinksOutsideFolder();
        crawlSitemaps = crawlConfig.getCrawlSitemaps();
        autoDiscoverSitemaps = crawlConfig.getAutoDiscoverSitemaps();
    }

    /**
     * Applies all six values to the config and calls every setter, even for values that have not
     * changed.
     */
    void writeTo(final SpiderCrawlConfig crawlConfig)
    {
        crawlConfig.setLimitSearchDepth(limitSearchDepth);
        crawlConfig.setSearchDepthLimit(searchDepthLimit);
        crawlConfig.setRobotsTxtMode(robotsTxtMode);
        crawlConfig.setCheckLinksOutsideFolder(checkLinksOutsideFolder);
        crawlConfig.setCrawlSitemaps(crawlSitemaps);
        crawlConfig.setAutoDiscoverSitemaps(autoDiscoverSitemaps);
    }

    /**
     * Plain field-by-field copy from the other snapshot, which must not be null.
     */
    void copyFrom(final CrawlConfigSnapshot other)
    {
        limitSearchDepth = other.limitSearchDepth;
        searchDepthLimit = other.searchDepthLimit;
        robotsTxtMode = other.robotsTxtMode;
        checkLinksOutsideFolder = other.checkLinksOutsideFolder;
        crawlSitemaps = other.crawlSitemaps;
        autoDiscoverSitemaps = other.autoDiscoverSitemaps;
    }
}
