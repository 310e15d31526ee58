/*
 * A snapshot of crawl state for Jackson; each JsonProperty fixes its JSON key, so renaming a
 * component leaves the serialised output unchanged.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlProgressStatus(
    @JsonProperty("crawlProgress") TaskProgress2 crawlProgress,
    @JsonProperty("apiProgress") TaskProgress apiProgress,
    @JsonProperty("postCrawlAnalysisProgress") TaskProgress postCrawlAnalysisProgress,
    @JsonProperty("stateName") String stateName,
    @JsonProperty("crawlRunning") boolean crawlRunning,
    @JsonProperty("crawlId") String crawlId) { }
