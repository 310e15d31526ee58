package uk.co.mivotor.ui.crawls;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Filters for crawl visibility based on the type of crawl, using the spider mode of each instance.
 */
public enum CrawlModeFilter2 {
    /**
     * ALL has no mode, so getSpiderMode() returns null for it and callers must treat null as no
     * filtering.
     */
    ALL(null),
    SPIDER(SpiderMode.SPIDER),
    LIST(SpiderMode.LIST),
    SERP(SpiderMode.SERP),
    CRAWL_DIFF(SpiderMode.CRAWL_DIFF),
    REQUEST_APIS(SpiderMode.API);

    private SpiderMode spiderMode;

    CrawlModeFilter2(SpiderMode spiderMode) {
        this.spiderMode = spiderMode;
    }

    final SpiderMode getSpiderMode() {
        return this.spiderMode;
    }

    final String getDisplayName() {
        // ALL is handled first because its null mode has no localized name.
        if (this == CrawlModeFilter2.ALL) {
            return Messages.translate("dialog.crawls.modefilter.all");
        }
        return spiderMode.getLocalizedName();
    }

}
