package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.id1082830798;

/**
 * The overloads are chosen by the request type, and each method reports its result to the given
 * consumer. Most take a subscription as first argument; a few UrlDataComparisonRequest overloads
 * do not.
 */
public interface ResponseCodesHandler {

	void id1162298492(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	void id(id1082830798 pSubscription, id606827368 request, Consumer<uk.co.mivotor.ui.javafx.overview.id134565044> consumer);

	void id1088776601(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	void id222405990(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	void id1792046545(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	void id795471378(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	void id950495942(id1082830798 pSubscription, id606827368 request, Consumer<id1495880004> consumer);

	/**
	 * The comparison overloads deliver a different result type from the details-over-time
	 * overloads.
	 */
	void id1162298492(id1082830798 pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id(id1082830798 pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	/**
	 * The DetailsOverTimeRequest overloads all deliver to a consumer of the same type that
	 * DateRangeSampler.selectSamples also receives, which sets the chosen chart sample on it.
	 */
	void id1162298492(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1088776601(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id(id1082830798 pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id222405990(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1162298492(id1082830798 pSubscription, id749809922 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, id371250100 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1792046545(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1162298492(id1082830798 pSubscription, id28932602 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, id2104310194 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id795471378(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1088776601(id1082830798 pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id222405990(id1082830798 pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1088776601(id1082830798 pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, id1547366948 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id950495942(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1162298492(id1082830798 pSubscription, id453105914 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(
		id1082830798 pSubscription,
		id736830734 request,
		Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer
	);

	void id2067973746(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id222405990(id1082830798 pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, uk.co.mivotor.analyser.project.api.id222405990 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1162298492(id1082830798 pSubscription, id1088776601 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id647078399(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

	void id1162298492(id1082830798 pSubscription, id661817482 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1792046545(id1082830798 pSubscription, UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1088776601(UrlDataComparisonRequest request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id1792046545(id1082830798 pSubscription, id1624726030 request, Consumer<uk.co.mivotor.analyser.project.api.id795471378> consumer);

	void id736830734(id1082830798 pSubscription, DetailsOverTimeRequest pRequest, Consumer<id1495880004> pFiltersConsumer);

}
