/*
 * Pairs URL sample stats with a list of top links, which Jackson serialises under fixed property
 * names.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

record CrawlOverview(@JsonProperty("metaData") UrlSampleStats metaData,
		@JsonProperty("urlCountsList") List<TopLink> urlCountsList) {
}
