package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.CancelPolicy;

/**
 * The overloads are chosen by the request type, and each method reports its result to the given
 * consumer. Most take a subscription as first argument; a few UrlDataComparisonRequest overloads
 * do not.
 */
public interface ResponseCodesHandler {

	void id1162298492(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void id(CancelPolicy pSubscription, OverviewRequest request, Consumer<uk.co.mivotor.ui.javafx.overview.StatsTableData> consumer);

	void id1088776601(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void id222405990(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void id1792046545(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void id795471378(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	void id950495942(CancelPolicy pSubscription, OverviewRequest request, Consumer<TimeSeriesData> consumer);

	/**
	 * The comparison overloads deliver a different result type from the details-over-time
	 * overloads.
	 */
	void id1162298492(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	/**
	 * The DetailsOverTimeRequest overloads all deliver to a consumer of the same type that
	 * DateRangeSampler.selectSamples also receives, which sets the chosen chart sample on it.
	 */
	void id1162298492(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1088776601(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id222405990(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, UserAgentsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, UserAgentsEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, ReferersRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, ReferersEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id795471378(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1088776601(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id222405990(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1088776601(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, UrlsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id950495942(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, IPsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(
		CancelPolicy pSubscription,
		IPsEventsRequest request,
		Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer
	);

	void id2067973746(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id222405990(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, uk.co.mivotor.analyser.project.api.CountriesApiRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, CountriesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id647078399(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, UrlDataRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1088776601(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, ResponseCodesEventsRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id736830734(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

}
