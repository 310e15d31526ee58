/*
 * A Jackson record of the crawled site and the crawl's start date and start time, each kept as a
 * string.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlMetadata2(@JsonProperty("siteCrawled") String siteCrawled,
                      @JsonProperty("startDate") String startDate,
                      @JsonProperty("startTime") String startTime) {
}
