/*
 * Declares the response-codes queries. Each one takes a request object and hands its result to a
 * consumer instead of returning it. Chart queries pass TimeSeriesData, requestOverviewStats passes
 * StatsTableData, and table queries pass RowData. The request type marks the family:
 * OverviewRequest for the overview charts, DetailsOverTimeRequest for charts of a selection,
 * UrlDataComparisonRequest for comparison and tree tables, and a separate request type for each
 * entity's row and event-row tables.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.CancelPolicy;

/**
 * Each method reports its result to the given consumer. Most take a subscription as first
 * argument; the url, response code and bytes tree methods do not.
 */
public interface ResponseCodesHandler {

	/**
	 * Every OverviewRequest method here has this signature except requestOverviewStats, whose
	 * consumer takes StatsTableData instead of TimeSeriesData.
	 */
	void requestResponseCodesOverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void requestOverviewStats(CancelPolicy pSubscription, OverviewRequest request, Consumer<uk.co.mivotor.ui.javafx.overview.StatsTableData> consumer);

	void requestEventsOverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void requestUrlsOverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void requestCo2OverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void requestBytesOverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void requestAvgResponseTimeOverTime(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	/**
	 * The comparison methods deliver a different result type from the details-over-time
	 * methods.
	 */
	void requestUrlRows(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * Unlike requestUrlRows, this tree query takes no CancelPolicy argument.
	 */
	void requestUrlTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * Takes a ResponseCodesEventsRequest, the same request type as requestDirectoryEventRows,
	 * requestEventRows and requestBytesEventRows.
	 */
	void requestUrlEventRows(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestUrlReferrerRows(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * The DetailsOverTimeRequest methods all deliver to a consumer of the same type that
	 * DateRangeSampler.selectSamples also receives, which sets the chosen chart sample on it.
	 */
	void requestUrlEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	/**
	 * All DetailsOverTimeRequest methods take the same three parameter types and differ only in
	 * name.
	 */
	void requestUrlAvgResponseTimeOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void requestUrlResponseTimeOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	/**
	 * Response-code tables use the same UrlDataComparisonRequest as the URL and directory tables.
	 * Their tree variant, like the URL one, takes no CancelPolicy.
	 */
	void requestResponseCodeRows(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestResponseCodeTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestUrlResponseCodesOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	/**
	 * Each entity family (user agents, referers, IPs and countries) pairs a rows method, an
	 * event-rows method with its own events request type, and an events-over-time method that
	 * takes DetailsOverTimeRequest.
	 */
	void requestUserAgentRows(CancelPolicy pSubscription, UserAgentsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestUserAgentEventRows(CancelPolicy pSubscription, UserAgentsEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestUserAgentEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void requestRefererRows(CancelPolicy pSubscription, ReferersRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestRefererEventRows(CancelPolicy pSubscription, ReferersEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestRefererEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	/**
	 * Directory queries mix request types: rows and tree rows take UrlDataComparisonRequest, event
	 * rows take ResponseCodesEventsRequest, and URL rows take UrlsRequest.
	 */
	void requestDirectoryRows(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * The only tree query in this interface that also takes a CancelPolicy.
	 */
	void requestDirectoryTreeRows(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestDirectoryEventRows(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestDirectoryUrlRows(CancelPolicy pSubscription, UrlsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestDirectoryEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void requestIpRows(CancelPolicy pSubscription, IPsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestIpEventRows(
		CancelPolicy pSubscription,
		IPsEventsRequest request,
		Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer
	);

	void requestIpEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void requestEventRows(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * CountriesApiRequest comes from the parent api package, while the other request types here
	 * are in this package.
	 */
	void requestCountryRows(CancelPolicy pSubscription, uk.co.mivotor.analyser.project.api.CountriesApiRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestCountryEventRows(CancelPolicy pSubscription, CountriesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestCountryEventsOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	/**
	 * The only query that takes a UrlDataRequest.
	 */
	void requestUrlDataRows(CancelPolicy pSubscription, UrlDataRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * The bytes queries follow the URL pattern: comparison rows, tree rows without a CancelPolicy,
	 * event rows, and a DetailsOverTimeRequest chart.
	 */
	void requestBytesRows(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestBytesTreeRows(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestBytesEventRows(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void requestUrlBytesOverTime(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

}
