package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The crawl metadata
 *
 * @param siteCrawled      The site crawled.
 * @param startDate        The crawl start date.
 * @param startTime        The crawl start time.
 * @param lastModifiedDate The date the crawl was last modified.
 * @param elapsedTime      The time spent crawling.
 */
record CrawlMetadata(
      @JsonProperty("siteCrawled") String siteCrawled,
      @JsonProperty("startDate") String startDate,
      @JsonProperty("startTime") String startTime,
      @JsonProperty("lastModifiedDate") String lastModifiedDate,
      @JsonProperty("elapsedTime") String elapsedTime
){
}
