/*
 * Resolves a link to an AbstractLink using the given crawl results.
 */
package seo.spider.ui;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;

interface DataResolver {
    AbstractLink get(AbstractLink link, CrawlSessionResults crawl);
}
