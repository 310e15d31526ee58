/*
 * Condition that is met when the crawl config's persistable state is in CRAWL_DIFF mode, read on
 * every check. Unlike the conditions that take an id config, it takes a CrawlConfigContext and
 * gets its text from Messages.translate with the crawldiff key.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

import seo.spider.ui.SpiderMode;

public final class CrawlDiffCondition implements uk.co.mivotor.utils.e.id {

    private uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfig;

    public CrawlDiffCondition(uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfig) {
        this.crawlConfig = crawlConfig;
    }

    @Override
    public boolean id1986286646() {
        if (crawlConfig.getPersistableState().id1500234459() == SpiderMode.CRAWL_DIFF) {
            return true;
        }
        return false;
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("configuration.readonly.crawldiff");
    }
}
