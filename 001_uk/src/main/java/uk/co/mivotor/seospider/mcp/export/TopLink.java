package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

/**
 * Most inlinked URLs
 *
 * @param url                 The URL.
 * @param inlinkCount         The Number of inlinks the url has.
 * @param totalLinksInScope   The total link count in the crawl.
 * @param percentageOfTotal   The percentage of total links  that are to this URL.
 */
record TopLink(
    @JsonProperty("url") String url,
    @JsonProperty("inlinkCount") int inlinkCount,
    @JsonProperty("totalLinksInScope") int totalLinksInScope,
    @JsonProperty("percentageOfTotal") double percentageOfTotal
){
    TopLink(String url, int inlinkCount, int totalLinksInScope) {
        // For example, 5 inlinks out of 200 links in scope gives a share of 5 over 200.
        this(url, inlinkCount, totalLinksInScope, PercentageUtils.percentage(inlinkCount,totalLinksInScope));
    }
}
