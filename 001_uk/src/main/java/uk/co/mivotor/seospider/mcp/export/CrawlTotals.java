/*
 * Jackson-serialised record of nine crawl-wide URL totals, each held as a SeoElementCount.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Each JSON property name is fixed by its annotation, so renaming a component leaves the JSON key
 * unchanged as long as the annotation is kept.
 */
record CrawlTotals(
    @JsonProperty("totalUrlsEncountered") SeoElementCount totalUrlsEncountered,
    @JsonProperty("totalUrlsCrawled") SeoElementCount totalUrlsCrawled,
    @JsonProperty("totalInternalUrlsBlockedByRobotsTxt") SeoElementCount totalInternalUrlsBlockedByRobotsTxt,
    @JsonProperty("totalExternalUrlsBlockedByRobotsTxt") SeoElementCount totalExternalUrlsBlockedByRobotsTxt,
    @JsonProperty("urlsDisplayed") SeoElementCount urlsDisplayed,
    @JsonProperty("totalInternalUrls") SeoElementCount totalInternalUrls,
    @JsonProperty("totalExternalUrls") SeoElementCount totalExternalUrls,
    @JsonProperty("totalInternalIndexableUrls") SeoElementCount totalInternalIndexableUrls,
    @JsonProperty("totalInternalNonIndexableUrls") SeoElementCount totalInternalNonIndexableUrls
) {}
