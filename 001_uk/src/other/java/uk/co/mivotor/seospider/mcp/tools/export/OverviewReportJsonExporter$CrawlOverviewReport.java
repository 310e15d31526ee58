/*
 * Top-level JSON object of the crawl overview; Jackson writes each section (metadata, summary, SEO
 * element filters, depth stats, top links, response times) as a property.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlOverviewReport(
    @JsonProperty CrawlMetadata crawlMetadata,
    @JsonProperty Summary summary,
    @JsonProperty SeoElements seoElements,
    @JsonProperty DepthStats depthStats,
    @JsonProperty TopLinks topLinks,
    @JsonProperty ResponseTimes responseTimes) {
}
