/*
 * Combines five statistics sections into one JSON object. Each key is fixed by @JsonProperty, so
 * renaming a component does not change the output name.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlStatsReport(
        @JsonProperty("crawlMetadata") CrawlMetadata2 crawlMetadata,
        @JsonProperty("summary") UrlSummary summary,
        @JsonProperty("seoElements") SeoElementFilterReport seoElements,
        @JsonProperty("depthStats") UrlCounts depthStats,
        @JsonProperty("responseTimes") ResponseTimeBuckets2 responseTimes) {}
