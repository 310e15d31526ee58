/*
 * JSON transfer object for a crawl overview, mapping each part to its Jackson property: metadata,
 * totals, SEO element counts, depth stats, top links and response-time buckets.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlOverviewReport(@JsonProperty("crawlMetadata") CrawlMetadata crawlMetadata,
                           @JsonProperty("summary") CrawlTotals summary,
                           @JsonProperty("seoElements") SeoElementFilterCounts seoElements,
                           @JsonProperty("depthStats") DepthCountList depthStats,
                           @JsonProperty("topLinks") CrawlOverview topLinks,
                           @JsonProperty("responseTimes") ResponseTimeBuckets responseTimes) { }
