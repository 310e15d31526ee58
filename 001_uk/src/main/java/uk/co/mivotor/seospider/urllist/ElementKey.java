package uk.co.mivotor.seospider.urllist;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.CrawlDiffType;

/**
 * Combines the two different keys necessary to find an element
 * @param element The type of element for the LHS
 * @param key The filter key to be applied
 *
 */
public record ElementKey(CrawlDiffType element, SeoElementFilterKey key) { }
