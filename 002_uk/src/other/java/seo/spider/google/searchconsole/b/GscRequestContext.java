/*
 * Tracks one Search Console fetch across its pages. It builds the GscRequestData from the crawl
 * and account configuration, turns each page of API rows into per-URL metric entries, and keeps a
 * running total. After each page, addResults decides whether fetching is finished and, if not,
 * moves the request's start row forward. Callers therefore call addResults before sending another
 * request, and check isFinished to know whether to send one.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.GSCUrlMetrics;
import seo.spider.google.searchconsole.a.GscRequestData;

import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.storage.id1310657467;

public final class GscRequestContext {

	private final SearchConsole mSearchConsole;
	private final SpiderGSCConfig mConfig;
	private final GSCAccountConfig mAccountConfig;
	private final GscRequestData mRequestData;

	private final id617849390 mStatus;

	private final List<uk.co.mivotor.seospider.api.h.id185793919> mResults
			= new ArrayList<>();
	/**
	 * Sum of rows across all pages received; it also serves as the next request's start row and as
	 * the fetched count compared against the cap.
	 */
	private int mTotalResults = 0;
	private boolean mFinished = false;

	public GscRequestContext(SearchConsole pSearchConsole, SpiderGSCConfig pConfig,
	                         GSCAccountConfig pAccountConfig,
	                         id617849390 pStatus) {
		this.mSearchConsole = pSearchConsole;
		this.mConfig = pConfig;
		this.mAccountConfig = pAccountConfig;
		this.mStatus = pStatus;

		this.mRequestData = new GscRequestData(pConfig.id1986286646().id1986286646().toString(),
				pConfig.id1986286646().id142006137().toString(),
				pAccountConfig.id142006137(),
				pConfig.id142006137().id185793919(),
				pConfig.id142006137().id406866189(),
				pConfig.id185793919(),
				pConfig.id406866189(),
				pConfig.id(),
				pConfig.id234677204(),
				pConfig.id1434253325());
	}

	public final SearchConsole getSearchConsole() {
		return this.mSearchConsole;
	}

	public final GscRequestData getRequestData() {
		return this.mRequestData;
	}

	public final id617849390 getStatus() {
		return this.mStatus;
	}

	public final void addResults(List<ApiDataRow> pRows, id1310657467 pStorage) {
		for (ApiDataRow apiDataRow : pRows) {
			// A missing metric value becomes -1 instead of being dropped; clicks and impressions
			// are rounded to whole numbers.
			int clicks = (int) Math.round(
					Objects.requireNonNullElseGet(apiDataRow.getClicks(), () -> -1d));
			double ctr = roundTo(Objects.requireNonNullElseGet(apiDataRow.getCtr(), () -> -1d), 4);
			int impressions = (int) Math.round(
					Objects.requireNonNullElseGet(apiDataRow.getImpressions(), () -> -1d));
			double position = roundTo(Objects.requireNonNullElseGet(apiDataRow.getPosition(), () -> -1d),
					2);

			GSCUrlMetrics metrics = new GSCUrlMetrics(clicks, ctr, impressions, position);

			uk.co.mivotor.seospider.api.h.id1986286646
					metricsHolder = new uk.co.mivotor.seospider.api.h.id1986286646(pStorage);
			metricsHolder.id1986286646(metrics);

			// The first key is the page, because the query groups by page only.
			this.mResults.add(new uk.co.mivotor.seospider.api.h.id185793919(
					apiDataRow.getKeys().get(0), metricsHolder));
		}

		this.mTotalResults += pRows.size();
		this.mRequestData.setResultsFetched(this.mTotalResults);

		boolean reachedMaxResults = this.getRequestData().isLimitMaxResults()
				&& this.mTotalResults == this.mRequestData.getMaxResults();
		// Example: 60000 rows arrive as pages of 25000, 25000 and 10000; the third page is short,
		// so fetching ends there. A total that is an exact multiple of 25000 needs one more, empty
		// page to finish.
		boolean isLastPage = pRows.size() < 25000;

		this.mFinished = reachedMaxResults || isLastPage;
		if (!this.mFinished) {
			this.mRequestData.setStartRow(this.mTotalResults);
		}
	}

	public final boolean isFinished() {
		return this.mFinished;
	}

	public final List<uk.co.mivotor.seospider.api.h.id185793919> getResults() {
		return this.mResults;
	}

	public final int getTotalResults() {
		return this.mTotalResults;
	}

	@Override
	public final String toString() {
		return "GSCRequestContext [mSearchConsole=" + this.mSearchConsole + ", mConfig=" + this.mConfig
				+ ", mAccountConfig=" + this.mAccountConfig + ", mTotalResults=" + this.mTotalResults
				+ ", mFinished=" + this.mFinished + "]";
	}

	private static double roundTo(double pNumber, int pDecimalPlaces) {
		// Going through Double.toString keeps the decimal form printed for the double, so HALF_UP
		// applies to that value: 0.12345 rounds to 0.1235 at four places.
		BigDecimal bd = new BigDecimal(Double.toString(pNumber));
		return bd.setScale(pDecimalPlaces, RoundingMode.HALF_UP).doubleValue();
	}

}
