/*
 * Sends crawled page URLs to Ahrefs in batch analysis requests and hands the returned metrics to a
 * result handler. endBatch or markAll must run first: they load the URL scopes (mode plus metric
 * keys) from the published metrics in the config, and until then buildRequests yields nothing.
 * buildRequests creates one request per scope whose normalised key is not yet in the shared seen
 * set, buildRequest merges them into one API call and adds to the unit total, and dispatch maps
 * the JSON results back to their requests. setResultHandler must be called before dispatch, since
 * results and errors are delivered through that handler.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.AhrefsISO3166Alpha2;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsMode;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsOutput;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsProtocol;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequest;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisRequestTarget;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisResponse;
import uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis.AhrefsBatchAnalysisResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.RequestStatus;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Ahrefs data provider - records and batch sends urls to Ahrefs for the configured metrics. Results are passed to the result
 * handler.
 */
class AhrefsDataProvider implements RequestManager {

	/** logger */
	private static final Logger LOGGER = LogManager.getLogger(AhrefsDataProvider.class);

	/** API provider */
	private final AhrefsApi client;

	/** Config */
	private final SpiderConfig config;

	/** Storage supplier */
	private final Supplier<Normaliser> storageSupplier;

	/** Handler for results as they come in */
	private ApiCallback resultHandler;

	/** The different scopes (key + mode) URLs should be queried under. Recomputed on endBatch. */
	private Set<AhrefsUrlScope> uniqueItems = Collections.emptySet();

	/** Tracks which URLs have been sent to Ahrefs in the current crawl, scoped by mode. */
	private final AhrefsSeenUrls seenUrls = new AhrefsSeenUrls();

	/** Total units consumed by Ahrefs */
	private int unitsConsumed;

	/**
	 * Create a new Ahrefs data provider
	 *
	 * @param client the client to use
	 * @param config spider config
	 * @param storageProvider storage supplier
	 */
	AhrefsDataProvider(AhrefsApi client, SpiderConfig config, Supplier<Normaliser> storageProvider) {
		this.client = client;
		this.config = config;
		storageSupplier = storageProvider;
	}

	/**
	 * Provide the handler for results as they come back from the API
	 *
	 * @param callback the callback to use
	 */
	public final void setResultHandler(ApiCallback callback) {
		resultHandler = callback;
	}

	@Override
	public final void reset() {
		// Clears the seen keys and the unit total so a new crawl can request every URL again.
		seenUrls.clear();
		uniqueItems.clear();
		unitsConsumed = 0;
	}

	@Override
	public final ApiProvider getTracker() {
		return API.API_AHREFS;
	}

	@Override
	public final boolean shouldQueueRequest(ApiRequestUrl requestUrl) {
		// Every request is accepted here, because duplicates are already filtered out in
		// buildRequests through the seen set.
		return true;
	}

	@Override
	public final boolean shouldQueuePage(AbstractLink linkToCheck) {
		// A page is queued only when it has no exclusion reason and the link metrics filter
		// applies to it.
		return ResultsManager.getExclusionReason(linkToCheck) == UnprocessableReason.NONE && LinkMetricsElementFilter.isApplicable(linkToCheck);
	}

	@Override
	public final boolean shouldQueueAll(List<AbstractLink> inboundLinks) {
		return false;
	}

	@Override
	public final void beginBatch() {
		// no-op
	}

	@Override
	public final int pendingCount() {
		return 100;
	}

	@Override
	public final long getStartTime() {
		return 5L;
	}

	@Override
	public final int getMaxConcurrent() {
		return 100;
	}

	@Override
	public final List<ApiRequestUrl> buildRequests(AbstractLink pageUrl) {
		final List<ApiRequestUrl> result = new ArrayList<>();
		String url = pageUrl.getUrl();
		for (AhrefsUrlScope scope : uniqueItems) {
			if (!seenUrls.isSeen(url, scope.mode()))
				result.add(new ApiRequestUrl(pageUrl, scope));
		}
		String u = url;
		// Marking happens after the loop and for every scope, so a URL never produces two requests
		// for the same key.
		uniqueItems.stream().forEach(scope -> seenUrls.markSeen(u, scope.mode()));
		return result;
	}

	@Override
	public final int getBatchSize() {
		return 1;
	}

	@Override
	public final void endBatch() {
		// Reloads the scopes from config, so metric changes take effect on the next buildRequests.
		loadUniqueItems(config);
	}

	@Override
	public final void markAll(Collection<AbstractLink> inboundLinks) {
		// update the seen items
		loadUniqueItems(config);
		// After the scopes are reloaded, each inbound URL is forgotten so that it can be requested
		// again.
		for (AbstractLink l : inboundLinks) {
			String resultKey = l.getUrl();
			forgetUrl(resultKey);
		}
	}

	private void forgetUrl(String resultKey) {
		// Iterates every mode, not just the configured ones, so a key set under any scope is
		// removed.
		for (AhrefsUrlMode resultUrlMode : AhrefsUrlMode.values()) {
			seenUrls.unmarkSeen(resultKey, resultUrlMode);
		}
	}

	@Override
	public final void markCancelled(AbstractLink outlink) {
		// we don't record these
	}

	@Override
	public final void markQueued(AbstractLink outlink) {
		String resultKey = outlink.getUrl();
		// Forgetting a queued URL lets the next buildRequests send it again.
		forgetUrl(resultKey);
	}

	@Override
	public final ApiResponse buildRequest(List<ApiRequestUrl> links) {
		List<AhrefsBatchAnalysisRequestTarget> targets = links.stream().map(AhrefsDataProvider::toTarget).toList();

		SpiderAhrefsConfig ahrefsConfig = config.getAhrefsConfig();
		// The selected fields are the union of keys across all scopes, deduplicated by the set.
		// Every target in the batch is therefore asked for every configured metric.
		var requestBuilder = AhrefsBatchAnalysisRequest.builder().select(new ArrayList<>(uniqueItems.stream().flatMap(s -> s.keys().stream()).collect(Collectors.toSet()))).targets(targets)
				.volumeMode(ahrefsConfig.getVolumeMode().getDevName()).output(AhrefsOutput.JSON.getValue());
		// The country is only sent when a filter is set. Its code is lowercased with Locale.ROOT
		// so the default locale cannot alter the letters.
		if (ahrefsConfig.getCountryFilter() != AhrefsISO3166Alpha2.NONE) {
			requestBuilder.country(ahrefsConfig.getCountryFilter().getTwoLetterCode().toLowerCase(Locale.ROOT));
		}

		AhrefsBatchAnalysisRequest request = requestBuilder.build();

		var response = client.batchAnalysis(request);
		// Units are added for every call, whatever the response code.
		unitsConsumed += response.unitsUsed();
		var rawApiResponse = response.report();

		// The built request is carried as the body so that dispatch can read its select list when
		// filling metrics.
		return new ApiResponse(rawApiResponse.responseCode(), rawApiResponse.url(), rawApiResponse.getErrorMessage(), rawApiResponse.getStatusMessage(), request);
	}

	@Override
	public final RequestStatus dispatch(List<ApiRequestUrl> links, ApiResponse response) {
		boolean success;
		// Responses that are not retryable produce an error result for all links and no metrics.
		if (!response.isRetryable()) {
			LOGGER.error("Ahrefs reportResult error: {}", response.getStatusMessage());
			reportError(links, response.toString());
			success = false;
		} else {
			try {
				AhrefsBatchAnalysisResponse batchResponse;
				try {
					// The JSON is read from the text returned by getErrorMessage. The IOException
					// is wrapped so that one catch handles both parse and index failures.
					batchResponse = AhrefsObjectMapper.mapper.reader().readValue(response.getErrorMessage(), AhrefsBatchAnalysisResponse.class);
				} catch (IOException e) {
					throw new AhrefsException(e);
				}
				List<AhrefsBatchAnalysisResult> results = batchResponse.targets();
				AhrefsBatchAnalysisRequest request = Objects.requireNonNull((AhrefsBatchAnalysisRequest) response.getBody());
				List<ApiResults> list = new ArrayList<>();
				for (AhrefsBatchAnalysisResult result : results) {
					// A result's index is its position in links. With three links, index 3 aborts
					// the whole batch and every link gets the error.
					if (result.index() < 0 || result.index() >= links.size()) {
						throw new AhrefsException("index " + result.index() + " out of range. Max: " + links.size());
					}
					var request1 = links.get(result.index());
					if (!links.contains(request1)) {
						LOGGER.warn("Unexpected request url in results: {}", request1);
					}
					String url = request1.url().getUrl();
					var metrics = new ApiMetrics(storageSupplier.get());

					// Metrics are filled from the result using the keys that were requested.
					metrics.updateKeys(result, request.select());

					AhrefsUrlScope scope = (AhrefsUrlScope) request1.requestData();
					// The result is stored under the scope-normalised key, the same form
					// lookupMetric builds with the item's request level.
					list.add(new ApiResults(url, scope.normalize(url), metrics));

					metrics.initDefaults();
				}
				// Results are delivered only after every result has been parsed, so a failure
				// part-way through delivers none of them.
				resultHandler.deliverList(list);
				success = true;
			} catch (AhrefsException re) {
				LOGGER.error("Ahrefs reportResult error: {}. urls: {}. json: {}", re.getMessage(), links, response.getErrorMessage());
				reportError(links, re.getLocalizedMessage());
				success = false;
			}
		}
		return RequestStatus.of(success);
	}

	private static AhrefsBatchAnalysisRequestTarget toTarget(ApiRequestUrl url) {
		String encoded = url.url().getUrl();
		encoded = encoded.replace(",", "%2C");
		// The scope attached in buildRequests supplies the mode. EXACT picks the protocol from the
		// URL, while the other modes use BOTH.
		AhrefsUrlScope scope = (AhrefsUrlScope) url.requestData();
		AhrefsUrlMode resultType = scope.mode();
		AhrefsMode mode = resultType.getAhrefsMode();
		AhrefsProtocol protocol = resultType.selectProtocol(encoded);
		return new AhrefsBatchAnalysisRequestTarget(encoded, mode.getValue(), protocol.getValue());
	}

	final int getUnitsConsumed() {
		return unitsConsumed;
	}

	private void reportError(final List<ApiRequestUrl> links, final String errorMessage) {
		// A single ApiMetrics instance holding the error is shared by every link in the list.
		var metrics = new ApiMetrics(storageSupplier.get());
		metrics.setError(errorMessage);
		List<ApiResults> list;
		list = links.stream().map(ApiRequestUrl::url).map(PageRecord::getUrl).map(url -> new ApiResults(url, metrics)).toList();
		resultHandler.deliverListWithName(list, errorMessage);
	}

	private void loadUniqueItems(SpiderConfig ignoredConfig1) {
		// The published metrics are grouped by request level, giving one scope per mode with its
		// metric keys.
		uniqueItems = AhrefsMetricsItem.groupByRequestLevel(ignoredConfig1.getAhrefsConfig().getPublishedMetrics());
		LOGGER.debug(() -> "uniqueItems " + uniqueItems);
	}

}
