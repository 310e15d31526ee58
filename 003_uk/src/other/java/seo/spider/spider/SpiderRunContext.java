/*
 * Bundles the crawl results, URL list and two flags for one spider run.
 */
package seo.spider.spider;

import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlResults2;

public final class SpiderRunContext {

    private final CrawlResults2 results;
    /**
     * Snapshot of whether the spider handle was enabled at construction.
     */
    private final boolean configFlag;
    private final boolean flag;
    private final List<UrlListItem> urlList;

    public SpiderRunContext(CrawlResults2 results, List<UrlListItem> urlList, boolean flag) {
        this.results = results;
        this.urlList = urlList;
        // Read once here, so later changes to the spider handle are not reflected. Null results
        // throw NullPointerException.
        this.configFlag = results.getSpiderHandle().isEnabled();
        this.flag = flag;
    }

    public CrawlResults2 getResults() {
        return results;
    }

    public List<UrlListItem> getUrlList() {
        return urlList;
    }

    public boolean isConfigFlag() {
        return configFlag;
    }

    public boolean isFlag() {
        return flag;
    }
}
