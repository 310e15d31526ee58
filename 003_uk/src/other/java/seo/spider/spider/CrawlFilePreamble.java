package seo.spider.spider;

import java.io.File;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

/**
 * Container for data from a crawl file preamble.
 *
 */
public final class CrawlFilePreamble {

    private final SpiderMode spiderMode;
    private final List<UrlListItem> siteUrls;
    private final File instanceDirPath;

    /**
     * Stores the list as given; changes made by the caller after construction show through
     * getSiteUrls.
     */
    public CrawlFilePreamble(SpiderMode spiderMode, List<UrlListItem> siteUrls, File instanceDirPath) {
        this.spiderMode = spiderMode;
        this.siteUrls = siteUrls;
        this.instanceDirPath = instanceDirPath;
    }

    /**
     * Get the spider mode read from the file
     */
    public final SpiderMode getSpiderMode() {
        return spiderMode;
    }

    /**
     * Get the URLs, instructions read from the file
     */
    public final List<UrlListItem> getSiteUrls() {
        return siteUrls;
    }

    /**
     * Returns the path to the instance directory contained in the crawl file.
     */
    public final File getInstanceDirPath() {
        return instanceDirPath;
    }

    @Override
    public final String toString() {
        return "CrawlFilePreamble ["
                + "mSpiderMode="
                + spiderMode
                + ", mSiteUrls="
                + siteUrls
                + ", mInstanceDirPath="
                + instanceDirPath
                + "]";
    }
}
