/*
 * Holds the crawl's first-page URL and its start, end and elapsed times, all as preformatted
 * strings.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlMetadata(
    @JsonProperty String siteCrawled,
    @JsonProperty String startDate,
    @JsonProperty String startTime,
    @JsonProperty String lastModifiedDate,
    @JsonProperty String elapsedTime) {
}
