/*
 * Queue handler that gets PageSpeed data by running Lighthouse locally instead of calling the
 * PageSpeed API. createRequests makes one request per URL and getBatchSize is 1. runLighthouse
 * audits the first request's URL with the configured strategy. handleResponse parses the body into
 * a LighthouseReport, collects the configured metrics plus JSON_RESPONSE into ApiMetrics, and
 * passes them to the listener. Unsuccessful or empty responses go through failRequest, which
 * reports the error to the listener. setListener must be called before any response is handled.
 */
package uk.co.mivotor.seospider.api.lighthouse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.AppDataLocation;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager2;
import seo.spider.results.UnprocessableReason;
import seo.spider.seoelements.PageSpeedFilter;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedDataSource;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.queue.AiActionResult;
import uk.co.mivotor.seospider.api.queue.AiHandler;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A AiHandler that uses Lighthouse Node module to get PSI data, instead of the PageSpeed API
 */
public class PageSpeedLighthouseProvider implements AiHandler, PageSpeedDataSource
{
	private static final Logger LOG = LogManager.getLogger(PageSpeedLighthouseProvider.class);

	/*
	 * Concurrency is set for local node requests
	 */
	private static final int DEFAULT_CONCURRENCY = 80;

	/**
	 * Returned as the delay between requests, not used as a timeout.
	 */
	private static final int DEFAULT_TIMEOUT_MILLIS = 750;

	/**
	 * App-data key holding the concurrency, written by setConcurrentRequests and read by
	 * getConcurrentRequests.
	 */
	private static final String CONCURRENCY_KEY = "PSI.concurrent_local_requests";

	private final AppDataLocation configStore;

	private final SpiderConfig settings;

	/**
	 * Used by handleResponse and failRequest with no null check, so it must be set first.
	 */
	private ApiRequestCallbacks listener;

	private final Supplier<StringPool> sessionSupplier;

	private final LighthouseRunner lighthouseRunner;

	/**
	 * Constructor
	 *
	 * @param dirs            The {@link ProductDirs} to use to find installation files.
	 * @param config          A {@link SpiderConfig} for checking requested metrics.
	 * @param sessionSupplier a {@link Supplier} to allow {@link ApiMetrics} fetch the session life string pool.
	 */
	public PageSpeedLighthouseProvider(final ProductDirs dirs, final SpiderConfig config, final Supplier<StringPool> sessionSupplier)
	{
		settings = config;
		configStore = settings.getAppDataLocation();
		this.sessionSupplier = sessionSupplier;
		lighthouseRunner = new LighthouseRunner(dirs);
	}

	@Override
	public Verdict checkConfig(final String apiUri)
	{
		// No configuration is checked for local Lighthouse; the result is always a pass.
		return Verdict.pass();
	}

	@Override
	public ApiRequest getApi()
	{
		return API.API_PAGE_SPEED;
	}

	@Override
	public boolean isSupported(final AiRequest2 aiRequest2)
	{
		return true;
	}

	@Override
	public boolean isEligible(final AbstractCacheableData data)
	{
		// A URL qualifies only if ResultsManager2 reports no unprocessable reason and the
		// PageSpeed filter reports that it has PageSpeed data.
		return ResultsManager2.getIndexState(data) == UnprocessableReason.NONE && PageSpeedFilter.hasPageSpeedData(data);
	}

	@Override
	public AiRequest runLighthouse(final List<AiRequest2> requests)
	{
		// Only the first request is used, which is enough because createRequests and getBatchSize
		// give one per call. An empty list throws NoSuchElementException.
		final AiRequest2 request = requests.getFirst();
		final AbstractCacheableData data = request.getData();
		return lighthouseRunner.runLighthouse(data, settings.getPageSpeedConfig().getStrategy());
	}

	@Override
	public AiActionResult handleResponse(final List<AiRequest2> requests, final AiRequest aiRequest)
	{
		final AiRequest2 request = requests.getFirst();
		final AbstractCacheableData data = request.getData();
		final String url = data.getUrl();
		boolean success = false;

		if (aiRequest.isSuccess())
		{
			// An empty Optional means no report could be read, and the request is then failed with
			// the "no data" message.
			final Optional<LighthouseReport> reportResponse = PageSpeedJsonParser.parse(aiRequest.getResponseBody());

			if (reportResponse.isPresent())
			{
				final LighthouseReport report = reportResponse.get();

				final List<ApiResults> results = new ArrayList<>();

				final ApiMetrics metrics = new ApiMetrics(sessionSupplier.get());
				// The status is marked as success before any metric is added.
				metrics.ensureSuccessStatus();

				// add JSON_RESPONSE metric to all configs
				final Set<PageSpeedMetricsItem> requestedMetrics = settings.getPageSpeedConfig().getMetrics();
				// JSON_RESPONSE is added to the set returned by the config, so each result also
				// stores the raw response.
				requestedMetrics.add(PageSpeedMetricsItem.JSON_RESPONSE);
				requestedMetrics.forEach(item ->
				{
					final String fieldName = item.getFieldName();

					// Wrapping the report in a PageSpeedResponse lets each metric's extractValue
					// read it the same way it reads an API response.
					final PageSpeedResponse mockJsonResponse = new PageSpeedResponse();
					mockJsonResponse.setLighthouseResult(report);
					final Object value = item.extractValue(mockJsonResponse);

					// A null value leaves the metric out of the result.
					if (value != null)
					{
						// The check needs exact class equality: a Long where an Integer is
						// expected fails. The AssertionError leaves handleResponse with no
						// listener call.
						if (!value.getClass().equals(item.getValueType().getJavaType()))
						{
							final String logMessage = "Lighthouse metric type mismatch for metric " + item + ". Expected " + item.getValueType().getJavaType() + " but was " + value.getClass() + ". Data '" + value + "'";
							LOG.fatal(() -> logMessage);
							throw new AssertionError(logMessage);
						}

						metrics.put(fieldName, value);
					}
				});

				final ApiResults result = new ApiResults(url, metrics);
				results.add(result);
				// Each call reports one ApiResults for its single URL.
				listener.onComplete(results);
				success = true;
			}
			else
			{
				// No data in JSON
				LOG.error("Lighthouse request error, no data found in response for url: {}", url);
				failRequest(url, Messages.get("api.no_data_in_response"));
			}
		}
		else
		{
			// Request failed
			failRequest(url, aiRequest.getError());
		}
		// True only when a report was parsed and passed to the listener.
		return AiActionResult.of(success);
	}

	@Override
	public boolean acceptsBatch(final List<AbstractCacheableData> dataList)
	{
		// Lighthouse runs one URL at a time, so no batch is ever accepted.
		return false;
	}

	@Override
	public void reset()
	{

	}

	@Override
	public int getConcurrentRequests()
	{
		// Uses the stored value, otherwise 80 / 16 = 5.
		return configStore.getInt(CONCURRENCY_KEY, DEFAULT_CONCURRENCY / 16);
	}

	@Override
	public long getDelayMillis()
	{
		return DEFAULT_TIMEOUT_MILLIS;
	}

	@Override
	public List<AiRequest2> createRequests(final AbstractCacheableData data)
	{
		return List.of(new AiRequest2(data));
	}

	@Override
	public int getBatchSize()
	{
		return 1;
	}

	@Override
	public void shutdown()
	{
		// Stops the static node executor and tab factory that all LighthouseRunner instances
		// share.
		LighthouseRunner.shutdown();
	}

	@Override
	public void onIdle()
	{
	}

	@Override
	public void onUrlsQueued(final Collection<AbstractCacheableData> urls)
	{
	}

	@Override
	public void onUrlStarted(final AbstractCacheableData data)
	{
	}

	@Override
	public void onUrlFinished(final AbstractCacheableData url)
	{
	}

	@Override
	public void setListener(final ApiRequestCallbacks listener)
	{
		this.listener = listener;
	}

	public void setConcurrentRequests(final int value)
	{
		configStore.setInt(CONCURRENCY_KEY, value);
	}

	/**
	 * The metrics carry only the error message, and the listener gets both the result and the
	 * message.
	 */
	private void failRequest(final String url, final String message)
	{
		LOG.warn("Lighthouse metricsRequestFailure: {}", message);

		final List<ApiResults> results = new ArrayList<>();
		final ApiMetrics metrics = new ApiMetrics(sessionSupplier.get());
		metrics.setError(message);
		final ApiResults result = new ApiResults(url, metrics);
		results.add(result);

		listener.onComplete(results, message);
	}
}
