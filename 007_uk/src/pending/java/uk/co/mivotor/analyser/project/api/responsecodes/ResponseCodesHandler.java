package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.CancelPolicy;

/**
 * The overloads are chosen by the request type, and each method reports its result to the given
 * consumer. Most take a subscription as first argument; a few UrlDataComparisonRequest overloads
 * do not.
 */
public interface ResponseCodesHandler {

	void id1162298492(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	void id(CancelPolicy pSubscription, id606827368 request, Consumer<uk.co.mivotor.ui.javafx.overview.id134565044> consumer);

	void id1088776601(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	void id222405990(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	void id1792046545(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	void id795471378(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	void id950495942(CancelPolicy pSubscription, id606827368 request, Consumer<TimeSeriesData> consumer);

	/**
	 * The comparison overloads deliver a different result type from the details-over-time
	 * overloads.
	 */
	void id1162298492(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id(CancelPolicy pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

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

	void id1162298492(CancelPolicy pSubscription, id749809922 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, id371250100 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, id28932602 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, id2104310194 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id795471378(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1088776601(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id222405990(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1088776601(CancelPolicy pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, id1547366948 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id950495942(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, id453105914 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(
		CancelPolicy pSubscription,
		id736830734 request,
		Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer
	);

	void id2067973746(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id222405990(CancelPolicy pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, uk.co.mivotor.analyser.project.api.id222405990 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1162298492(CancelPolicy pSubscription, id1088776601 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id647078399(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

	void id1162298492(CancelPolicy pSubscription, id661817482 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1088776601(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id1792046545(CancelPolicy pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.RowData> consumer);

	void id736830734(CancelPolicy pSubscription, DetailsOverTimeRequest pRequest, Consumer<TimeSeriesData> pFiltersConsumer);

}
