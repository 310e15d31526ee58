package seo.spider.ui.dashboard.model;

import java.util.function.Function;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewStat;
import uk.co.mivotor.ui.crawloverview.OverviewMetrics;

/**
 * The summary figures a {@link SummaryConfig} can show, each paired with a selector for its node
 * in the overview metrics.
 */
public enum SummaryDataPoint {
	URLS_ENCOUNTERED("urlsencountered", OverviewMetrics::getInternalUrlsMetric),
	URLS_CRAWLED("urlscrawled", OverviewMetrics::getErrorsMetric),
	INTERNAL_URLS("internalurls", OverviewMetrics::getCanonicalsMetric),
	EXTERNAL_URLS("externalurls", OverviewMetrics::getExternalUrlsMetric),
	INTERNAL_INDEXABLE("indexable_urls", OverviewMetrics::getResponseTimeMetric),
	INTERNAL_NON_INDEXABLE("non_indexable_urls", OverviewMetrics::getTitlesMetric),
	INTERNAL_BLOCKED_BY_ROBOTS("internalblockedbyrobots", OverviewMetrics::getIndexableUrlsMetric),
	EXTERNAL_BLOCKED_BY_ROBOTS("externalblockedbyrobots", OverviewMetrics::getRedirectsMetric);

	/**
	 * The label key is this prefix plus the constant's suffix. For example, URLS_CRAWLED resolves
	 * "overviewpanel.overview.summary.urlscrawled".
	 */
	private static final String KEY_PREFIX = "overviewpanel.overview.summary.";

	private final String mKeySuffix;
	/**
	 * Each constant holds the getter used to pick its node, paired one-to-one with the constant in
	 * the declaration above.
	 */
	private final Function<OverviewMetrics, AbstractOverviewStat> mNode;

	SummaryDataPoint(String inKeySuffix, Function<OverviewMetrics, AbstractOverviewStat> inNode) {
		mKeySuffix = inKeySuffix;
		mNode = inNode;
	}

	/**
	 * Returns the figure's user-facing label in the current locale.
	 */
	public String getLocalizedName() {
		return Messages.translate(KEY_PREFIX + mKeySuffix);
	}

	/**
	 * Returns this figure's node in the given metrics.
	 *
	 * @param inMetrics the overview metrics
	 * @return the node carrying the figure
	 */
	public AbstractOverviewStat nodeIn(OverviewMetrics inMetrics) {
		// Applied to the metrics passed in on every call. No node is cached, so each call reads
		// the current metrics object.
		return mNode.apply(inMetrics);
	}
}
