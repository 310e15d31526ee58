/*
 * One field metric: its percentile, a category label mapped to a rating, and the proportion from
 * its first distribution bucket.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Metric {

	private Integer percentile;
	private String category;
	private List<Metric$Distributions> distributions;

	public Metric() {
		category = "";
		distributions = new ArrayList<>();
	}

	public Integer getPercentile() {
		return percentile;
	}

	public String getCategory() {
		return PageSpeedConverter.speedLabelToRating(category);
	}

	/**
	 * Reads only the first bucket; with no buckets it returns null instead of failing on get(0).
	 */
	public Float getGoodProportion() {
		if (!distributions.isEmpty()) {
			return PageSpeedConverter.asFloat(distributions.get(0).getProportion());
		}
		return null;
	}
}
