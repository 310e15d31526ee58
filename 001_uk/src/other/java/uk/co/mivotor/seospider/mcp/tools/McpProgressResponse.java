/*
 * Jackson response bundling crawl, API and post-crawl analysis progress with the state name and
 * the database id.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

record McpProgressResponse(
    @JsonProperty McpCrawlProgress crawlProgress,
    @JsonProperty McpProgress apiProgress,
    @JsonProperty McpProgress postCrawlAnalysisProgress,
    @JsonProperty String stateName,
    @JsonProperty String databaseId
    )
{

}
