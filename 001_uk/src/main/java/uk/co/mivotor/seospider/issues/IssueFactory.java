/*
 * Builds an Issue from an id and a persisted spider configuration.
 */
package uk.co.mivotor.seospider.issues;

import seo.spider.config.SpiderConfigPersistableState;

interface IssueFactory {

    Issue create(int id, SpiderConfigPersistableState resultConfig);
}
