/*
 * Supplies AbstractEntryStore instances. Some are chosen from a SpiderConfigPersistableState, some
 * are fixed per kind of crawl data, and one is obtained for a given AiProvider. Because
 * readEntries is final in AbstractEntryStore, every store returned here loads saved entries in the
 * same stream layout.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ai.AiProvider;

public interface StoreFactory {

    AbstractEntryStore forConfig(SpiderConfigPersistableState configPersistableState);

    AbstractEntryStore forCrawlConfig(SpiderConfigPersistableState configPersistableState);

    AbstractEntryStore forSitemapConfig(SpiderConfigPersistableState configPersistableState);

    AbstractEntryStore defaultStore();

    AbstractEntryStore crawlStore();

    AbstractEntryStore sitemapStore();

    AbstractEntryStore linkStore();

    AbstractEntryStore imageStore();

    AbstractEntryStore hreflangStore();

    AbstractEntryStore elementStore();

    AbstractEntryStore urlStore();

    AbstractEntryStore inlinkStore();

    AbstractEntryStore ampStore();

    AbstractEntryStore errorStore();

    AbstractEntryStore contentStore();

    AbstractEntryStore forProvider(AiProvider aiProvider);

}
