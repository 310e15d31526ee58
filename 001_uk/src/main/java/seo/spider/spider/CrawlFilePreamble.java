/*
 * Holds the values read from a crawl file header in final fields that the constructor sets once
 * and plain getters return.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

/**
 * Stores the spider mode and the list of site URLs from the header of a crawl file
 *
 */
public final class CrawlFilePreamble {
    private final SpiderMode spiderMode;
    private final List<UrlListItem> siteUrls;
    private final File instanceDirPath;

    public CrawlFilePreamble(final SpiderMode spiderMode, final List<UrlListItem> siteUrls, final File instanceDirPath) {
        this.spiderMode = spiderMode;
        // The list is stored and returned as given, not copied, so later changes by its owner show
        // through; null is accepted.
        this.siteUrls = siteUrls;
        this.instanceDirPath = instanceDirPath;
    }

    public SpiderMode getSpiderMode() {
        return spiderMode;
    }

    public List<UrlListItem> getSiteUrls() {
        return siteUrls;
    }

    public File getInstanceDirPath() {
        return instanceDirPath;
    }

    @Override
    public String toString() {
        return "CrawlFilePreamble [mSpiderMode=" + spiderMode + ", mSiteUrls=" + siteUrls + ", mInstanceDirPath=" + instanceDirPath + "]";
    }
}
