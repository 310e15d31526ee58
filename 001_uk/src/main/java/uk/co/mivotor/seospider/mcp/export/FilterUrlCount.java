/*
 * A Jackson record of one filter's URL count and the total it is measured against. The
 * three-argument constructor derives percentageOfTotal from these two values through
 * PercentageUtils.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

record FilterUrlCount(@JsonProperty("filterName") String filterName,
                      @JsonProperty("urlCount") int urlCount,
                      @JsonProperty("totalUrls") int totalUrls,
                      @JsonProperty("percentageOfTotal") double percentageOfTotal) {
	FilterUrlCount(String filterName, int urlCount, int totalUrls) {
		this(filterName, urlCount, totalUrls, PercentageUtils.percentage((double) urlCount, totalUrls));
	}
}
