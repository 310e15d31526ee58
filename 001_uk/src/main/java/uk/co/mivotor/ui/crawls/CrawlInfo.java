/*
 * Pairs a crawl's status with its launch information in one value.
 */
package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.project.CrawlStatus;

record CrawlInfo(CrawlStatus crawl, CrawlLaunchInfo size) {
}
