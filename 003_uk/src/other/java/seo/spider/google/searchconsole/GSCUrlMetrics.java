/*
 * Holds immutable Search Console figures for one URL: clicks, click-through rate, impressions and
 * average position.
 */
package seo.spider.google.searchconsole;

import java.io.Serializable;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public class GSCUrlMetrics implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each annotation key equals its field name, and UrlMetricsReader looks values up in the
	 * metrics cache by these same strings.
	 */
	@ApiMetricKey(key = "mClicks")
	private final int mClicks;
	@ApiMetricKey(key = "mClickThroughRate")
	private final double mClickThroughRate;
	@ApiMetricKey(key = "mImpressions")
	private final int mImpressions;
	@ApiMetricKey(key = "mPosition")
	private final double mPosition;

	public GSCUrlMetrics(int pClicks, double pClickTroughRate, int pImpressions, double pPosition) {
		this.mClicks = pClicks;
		this.mClickThroughRate = pClickTroughRate;
		this.mImpressions = pImpressions;
		this.mPosition = pPosition;
	}

	@Override
	public String toString() {
		return "GSCUrlMetrics [mClicks=" + mClicks + ", mClickThroughRate=" + mClickThroughRate + ", mImpressions="
				+ mImpressions + ", mPosition=" + mPosition + "]";
	}

}
