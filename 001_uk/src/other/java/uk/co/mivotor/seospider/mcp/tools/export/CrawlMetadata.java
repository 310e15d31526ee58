/*
 * Holds the site name, start date and start time for the report's crawlMetadata.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonProperty;

record CrawlMetadata(
        @JsonProperty String siteCrawled,
        @JsonProperty String startDate,
        @JsonProperty String startTime) {
}
