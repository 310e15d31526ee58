/*
 * Bundles the crawl context, diff type and filter key that a check's constructor receives.
 */
package uk.co.mivotor.seospider.checks;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public record CheckContext
(
    CrawlContext context,
    DiffType result,
    SeoElementFilterKey filterKey
)
{}
