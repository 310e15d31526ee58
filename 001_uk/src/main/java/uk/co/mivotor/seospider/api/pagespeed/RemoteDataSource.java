package uk.co.mivotor.seospider.api.pagespeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.pagespeed.client.PageSpeedClient;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Communication with PageSpeed API
 */
public class RemoteDataSource implements RequestManager, PageSpeedApi {
	private static final Logger LOG = LogManager.getLogger(RemoteDataSource.class);

	/**
	 * MAX_RESULTS is not read anywhere in this class.
	 */
	private static final int MAX_RESULTS = 40;
	private static final int DELAY_MILLIS = 1500;
	/**
	 * Up to 10 requests run at once, with 1500 ms between them as reported to the engine.
	 */
	private static final int CONCURRENCY = 10;

	private final SpiderConfig config;
	private final Supplier<Normaliser> stringPoolSupplier;
	private final PageSpeedClient client;
	private ApiCallback callbacks;

	public RemoteDataSource(SpiderConfig config, Supplier<Normaliser> stringPoolSupplier) {
		this.config = config;
		this.stringPoolSupplier = stringPoolSupplier;
		client = new PageSpeedClient();
		// Callbacks stay null until setListener is called; any failure or result reported before
		// that throws a NullPointerException.
		callbacks = null;
	}

	@Override
	public final ApiProvider getTracker() {
		return API.API_PAGE_SPEED;
	}

	@Override
	public final boolean shouldQueueRequest(ApiRequestUrl request) {
		return true;
	}

	@Override
	public final boolean shouldQueuePage(AbstractLink data) {
		// Only pages that are indexable and have page speed data are queued.
		return ResultsManager.getExclusionReason(data) == UnprocessableReason.NONE && PageSpeedFilter.isEligible(data);
	}

	@Override
	public final ApiResponse buildRequest(List<ApiRequestUrl> requests) {
		// One URL per request, matching the batch size of 1.
		assert requests.size() == 1;
		return client.fetchReport(requests.getFirst().url().getUrl(),
				config.getPageSpeedConfig().getStrategy(), config.getPageSpeedConfig().getMetrics());
	}

	@Override
	public final RequestStatus dispatch(List<ApiRequestUrl> requests, ApiResponse response) {
		assert requests.size() == 1;
		boolean success = false;
		String requestedUrl = requests.getFirst().url().getUrl();
		if (response.isRetryable()) {
			Optional<PageSpeedResponse> optionalPageSpeedResponse = FontResultCounter.parse(response.getErrorMessage());
			if (optionalPageSpeedResponse.isPresent()) {
				PageSpeedResponse pageSpeedResponse = optionalPageSpeedResponse.get();
				String finalUrl = pageSpeedResponse.getLighthouseResult().getFinalUrl();
				// Metrics are stored only when Lighthouse analysed exactly the requested URL; a
				// redirect to another URL is reported as a failure naming that URL.
				if (requestedUrl.equals(finalUrl)) {
					addMetrics(pageSpeedResponse, requestedUrl);
					success = true;
				} else {
					LOG.info(() -> "Not adding PageSpeed api data as requestedUrl: " + requestedUrl + " not equal to finalUrl: " + finalUrl);
					reportFailure(requestedUrl, Messages.translate("pagespeed.error.redirected_to_url", finalUrl));
				}
			} else {
				LOG.error("PageSpeedApi request error, no data found in response for url: {}", requestedUrl);
				reportFailure(requestedUrl, Messages.translate("api.no_data_in_response"));
			}
		} else {
			// A failed response is reported using its string form as the error message.
			String error = response.toString();
			reportFailure(requestedUrl, error);
		}
		// The result reflects only whether metrics were stored; every failure path has already
		// notified callbacks.
		return RequestStatus.of(success);
	}

	@Override
	public final boolean shouldQueueAll(List<AbstractLink> records) {
		return true;
	}

	@Override
	public final void beginBatch() {
		callbacks.deliverMessage(Messages.translate("api.pagespeed.nocredits.message", API.API_PAGE_SPEED.getName()));
	}

	@Override
	public final int pendingCount() {
		return CONCURRENCY;
	}

	@Override
	public final long getStartTime() {
		return DELAY_MILLIS;
	}

	@Override
	public final List<ApiRequestUrl> buildRequests(AbstractLink data) {
		return List.of(new ApiRequestUrl(data));
	}

	@Override
	public final int getBatchSize() {
		return 1;
	}

	@Override
	public final void endBatch() {
	}

	@Override
	public final void markAll(Collection<AbstractLink> records) {
	}

	@Override
	public final void markCancelled(AbstractLink data) {
	}

	@Override
	public final void markQueued(AbstractLink data) {
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void setCallback(ApiCallback apiClientCallback) {
		callbacks = apiClientCallback;
	}

	@Override
	public final ValidationResult validate(String key) {
		// A blank key fails at once without calling the service.
		if (key.isBlank()) {
			return ValidationResult.invalid(
					Messages.translate("configuration.psi.secret_key_missing", "PSI.secretkey")
			);
		}

		// The key is stored on the shared client before verifying, so later queries use it even
		// when verification fails.
		client.setApiKey(key);
		return client.validateKey(key);
	}

	/**
	 * A failure is stored as an error metric for the URL, so the row records why it has no data.
	 */
	private void reportFailure(String url, String msg) {
		LOG.warn("PageSpeed metricsRequestFailure: {}", msg);
		List<ApiResults> results = new ArrayList<>();
		ApiMetrics metrics = new ApiMetrics(stringPoolSupplier.get());
		metrics.setError(msg);
		results.add(new ApiResults(url, metrics));

		callbacks.deliverListWithName(results, msg);
	}

	private static void addMetric(ApiMetrics metricsResults, PageSpeedResponse response, PageSpeedMetricsItem item) {
		String fieldName = item.getFieldName();

		Object data = item.extractValue(response);
		if (data != null) {
			// Requires an exact class match, so subclasses or boxed variants of the expected type
			// also fail.
			if (!data.getClass().equals(item.getMetricSource().getValueClass())) {
				// fail fast on a type mismatch, with a clear error message
				final String errMsg = "PageSpeed metric type mismatch for metric " + item + ". Expected "
						+ item.getMetricSource().getValueClass() + " but was " + data.getClass() + ". Data '" + data + "'";
				LOG.fatal(() -> errMsg);
				throw new AssertionError(errMsg);
			}

			// A value can be extracted yet still be left out when the item decides it does not
			// apply to this response.
			if (item.isPresentIn(response)) {
				metricsResults.put(fieldName, data);
			}
		}
	}

	private void addMetrics(PageSpeedResponse pageSpeedResponse, String url) {
		List<ApiResults> results = new ArrayList<>();

		ApiMetrics metricsResults = new ApiMetrics(stringPoolSupplier.get());
		// Marks success before any metric is added, so the row counts as successful even when
		// every metric is null.
		metricsResults.initDefaults();

		Set<PageSpeedMetricsItem> metricItems = config.getPageSpeedConfig().getMetrics();
		for (PageSpeedMetricsItem metricItem : metricItems) {
			addMetric(metricsResults, pageSpeedResponse, metricItem);
		}

		// The raw JSON response is always stored, whatever metrics are configured, because
		// parseRecord later reads it back.
		addMetric(metricsResults, pageSpeedResponse, PageSpeedMetricsItem.JSON_RESPONSE);

		results.add(new ApiResults(url, metricsResults));
		callbacks.deliverList(results);
	}
}
