package seo.spider.google.searchconsole.request;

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
import seo.spider.google.searchconsole.service.GscRequestData;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class GscRequestContext {
	private final SearchConsole searchConsole;
	private final SpiderGSCConfig config;
	private final GSCAccountConfig accountConfig;
	private final GscRequestData request;
	private final ApiCallback listener;
	
	private final List<ApiResults> results = new ArrayList<>();
	private int totalResults;
	private boolean finished;
	
	/**
	 * Constructor
	 * 
	 * @param console
	 *            API handle
	 * @param requestConfig
	 *            request config
	 * @param accountConfig
	 *            account config of the site requested
	 * @param listener
	 *            the listener
	 */
	public GscRequestContext(final SearchConsole console, final SpiderGSCConfig requestConfig,
			final GSCAccountConfig accountConfig, final ApiCallback listener) {
		totalResults = 0;
		finished = false;

		this.searchConsole = console;
		this.config = requestConfig;
		this.accountConfig = accountConfig;
		this.listener = listener;

		this.request = new GscRequestData(requestConfig.getDateRangeConfig().getStartDate().toString(), requestConfig.getDateRangeConfig().getEndDate().toString(),
				accountConfig.getSiteUrl(),
				requestConfig.getGeneral().isLimitMaxResults(),
				requestConfig.getGeneral().getMaxResults(),
				requestConfig.getDevice(),
				requestConfig.getCountry(),
				requestConfig.getType(),
				requestConfig.getFilterOperator(),
				requestConfig.getSearchQueryFilter());
	}

	public SearchConsole getSearchConsole() {
		return searchConsole;
	}

	public GscRequestData getRequest() {
		return request;
	}

	public ApiCallback getListener() {
		return listener;
	}

	/**
	 * Parses each ApiDataRow returned by GSC and appends it to the results
	 * list. Checks if this is the last set of results (i.e. the number of rows
	 * we got back is less than the limit of 25,000), or if we have reached the
	 * max number of results if set. If so, marks this as finished. If not,
	 * updates the request with the new start row instead.
	 * 
	 * @param rows
	 *            ApiDataRows returned by GSC
	 * @param normaliser the storage to map strings
	 */
	public void appendRows(final List<ApiDataRow> rows, final Normaliser normaliser) {

		for (final ApiDataRow row : rows) {

			// A missing metric becomes -1; counts are rounded to whole numbers, for example 2.6
			// clicks becomes 3.
			final int clicks = (int) Math
					.round(Objects.requireNonNullElseGet(row.getClicks(), () -> -1.0));
			// CTR keeps four decimal places (0.123456 gives 0.1235) and position keeps two (4.567
			// gives 4.57).
			final double ctr = roundTo(Objects
					.requireNonNullElseGet(row.getCtr(), () -> -1.0), 4);
			final int impressions = (int) Math
					.round(Objects.requireNonNullElseGet(row.getImpressions(), () -> -1.0));
			final double position = roundTo(Objects
					.requireNonNullElseGet(row.getPosition(), () -> -1.0), 2);

			final GSCUrlMetrics metrics = new GSCUrlMetrics(clicks, ctr, impressions, position);
			final ApiMetrics parsedMetrics = new ApiMetrics(normaliser);
			parsedMetrics.update(metrics);

			// Only the first key of each row is used
			results.add(new ApiResults(row.getKeys().get(0), parsedMetrics));
		}

		// Rows must be counted even when the batch is empty, because an empty batch is always
		// smaller than a full page and so ends the fetch.
		totalResults += rows.size();
		request.setResultsFetched(totalResults);

		// Work out if the results were limited, and if so whether we've
		// got the limited number of results.
		final boolean limitReached = request.isLimitMaxResults() && totalResults == request.getMaxResults();

		// The API can return a maximum of 25,000 results, so if we don't
		// have that many, this is the last chunk so flag as finished.
		final boolean pageFull = rows.size() < 25000;

		finished = limitReached || pageFull;

		// If we got the max 25,000 results, we need to get the next set
		// of up to 25,000
		// Otherwise this must be the final set
		if (!finished) {
			// The next request starts at the row count so far, for example at 50000 after two full
			// pages.
			request.setStartRow(totalResults);
		}
	}

	public boolean isFinished() {
		return finished;
	}


	public List<ApiResults> getResults() {
		return results;
	}

	/**
	 * Checks if the given configs have changed (are different from the existing
	 * request configurations)
	 * 
	 * @param accountConfig
	 *            config of the site requested
	 * @param config
	 *            the application config
	 * @return whether the config has changed
	 */
	public boolean isConfigChanged(final GSCAccountConfig accountConfig, final SpiderGSCConfig config) {
		// Uses equals on both configs, so a new object holding equal values counts as unchanged.
		return !(this.accountConfig.equals(accountConfig) && this.config.equals(config));
	}

	public int getTotalResults() {
		return totalResults;
	}

	/**
	 * Rounds the given value to the given number of decimal places.
	 * 
	 * @param value
	 *            value to round
	 * @param places
	 *            number of decimal places to round to
	 * @return rounded value
	 */
	private static double roundTo(final double value, final int places) {
		// Goes through Double.toString so rounding works on the decimal form shown, for example
		// 0.125 rounds up to 0.13 with HALF_UP.
		final BigDecimal bd = new BigDecimal(Double.toString(value));
        final BigDecimal rounded = bd.setScale(places,
		RoundingMode.HALF_UP);
        return rounded.doubleValue();
	}

	@Override
	public String toString() {
		return "GSCRequestContext [mSearchConsole=" + searchConsole + ", mConfig=" + config + ", mAccountConfig="
				+ accountConfig + ", mTotalResults=" + totalResults + ", mFinished=" + finished + "]";
	}

}
