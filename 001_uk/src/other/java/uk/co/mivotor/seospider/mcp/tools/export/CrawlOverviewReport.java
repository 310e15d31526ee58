/*
 * Root of the overview JSON built and written by DiffOverviewReportJsonExporter; each of its five
 * components becomes one top-level field.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlOverviewReport(
        @JsonProperty CrawlMetadata crawlMetadata,
        @JsonProperty Summary summary,
        @JsonProperty SeoElements seoElements,
        @JsonProperty DepthStats depthStats,
        @JsonProperty ResponseTimes responseTimes) {
}
