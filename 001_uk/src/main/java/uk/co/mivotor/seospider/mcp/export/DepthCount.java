/*
 * Holds one depth row for JSON. The three-argument constructor fills percentageOfTotal from the
 * count and the total using PercentageUtils.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

record DepthCount(
        @JsonProperty("depth") String depth,
        @JsonProperty("urlCount") int urlCount,
        @JsonProperty("totalUrls") int totalUrls,
        @JsonProperty("percentageOfTotal") double percentageOfTotal) {

    DepthCount(String depth, int count, int totalUrls) {
        this(depth, count, totalUrls, PercentageUtils.percentage(count, totalUrls));
    }
}
