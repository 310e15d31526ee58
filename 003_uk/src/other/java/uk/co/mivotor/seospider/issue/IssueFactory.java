/*
 * Builds an Issue for a crawl id from that crawl's persisted spider config.
 */
package uk.co.mivotor.seospider.issue;

import seo.spider.config.SpiderConfigPersistableState;

interface IssueFactory {

  Issue create(final int crawlId, final SpiderConfigPersistableState config);

}
