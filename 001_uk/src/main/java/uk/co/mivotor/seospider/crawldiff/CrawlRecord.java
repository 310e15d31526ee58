package uk.co.mivotor.seospider.crawldiff;

import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

final class CrawlRecord {
    final String url;

    /**
     * URL that current record was diffed against, could be same as current URL.
     */
    final String rewrittenUrl;
    /**
     * These sets may be changed later, when parity keys are added to them.
     */
    final Set<SeoElementFilterKey> currentKeys;
    final Set<SeoElementFilterKey> previousKeys;

    CrawlRecord(String url, String rewrittenUrl, Set<SeoElementFilterKey> currentKeys,
            Set<SeoElementFilterKey> previousKeys) {
        this.url = url;
        this.rewrittenUrl = rewrittenUrl;
        this.currentKeys = currentKeys;
        this.previousKeys = previousKeys;
    }
}
