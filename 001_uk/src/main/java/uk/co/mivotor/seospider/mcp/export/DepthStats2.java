package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

/**
 * Depth stats.
 *
 * @param depth            The depth
 * @param currentUrls      Urls in current crawl.
 * @param previousUrls     Urls in the previous crawl.
 * @param change           The change.
 * @param changePercentage The change percentage
 */
record DepthStats2(
	  @JsonProperty("depth") String depth,
	  int currentUrls,
	  int previousUrls,
	  int change,
	  double changePercentage
) {
	DepthStats2(String depth, int currentUrls, int previousUrls) {
		// Change is current minus previous; for example, current 30 and previous 20 gives a change
		// of 10 and a percentage of 10 over 20.
		this(depth, currentUrls, previousUrls, currentUrls - previousUrls, PercentageUtils.percentage((double)currentUrls - previousUrls, (double)previousUrls));
	}
}
