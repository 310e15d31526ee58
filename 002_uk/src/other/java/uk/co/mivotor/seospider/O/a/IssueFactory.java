package uk.co.mivotor.seospider.O.a;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * An interface that establishes issue creation contract.
 */
interface IssueFactory {
    /**
     * Creates an issue instance.
     * @param crawlId       The crawl ID for the crawl in which the issue was encountered.
     * @param config        The spider config for the crawl in which the issue was encountered.
     * @return              The created issue instance.
     */
    Issue create(final int crawlId, final SpiderConfigPersistableState config);
}
