/*
 * A Jackson record of the URLs matching one SEO element, with an optional total and percentage.
 * The two-argument constructor leaves both null, and the three-argument one derives the percentage
 * from urls and totalUrls through PercentageUtils.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

record SeoElementCount(@JsonProperty("description") String description,
                       @JsonProperty("urls") int urls,
                       @JsonProperty("totalUrls") Integer totalUrls,
                       @JsonProperty("percentageOfTotal") Double percentageOfTotal) {
	SeoElementCount(String description, int urls) {
		this(description, urls, null, null);
	}

	SeoElementCount(String description, int urls, int totalUrls) {
		this(description, urls, totalUrls, PercentageUtils.percentage((double) urls, totalUrls));
	}
}
