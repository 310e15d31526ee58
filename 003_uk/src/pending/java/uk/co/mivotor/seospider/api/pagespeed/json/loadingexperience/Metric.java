package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.id2140107084;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Metric {

	private Integer percentile;
	private String category;
	private List<Metric$Distributions> distributions;

	/**
	 * Category and distributions start non-null so a metric missing from the JSON still answers
	 * its getters.
	 */
	public Metric() {
		category = "";
		distributions = new ArrayList<>();
	}

	public Integer getPercentile() {
		return percentile;
	}

	public String getCategory() {
		return id2140107084.id2140107084(category);
	}

	/**
	 * Only the first distribution is read, taken as the good bucket; with no distributions the
	 * result is null.
	 */
	public Float getGoodProportion() {
		if (!distributions.isEmpty()) {
			return id2140107084.id2140107084(distributions.get(0).getProportion());
		}
		return null;
	}
}
