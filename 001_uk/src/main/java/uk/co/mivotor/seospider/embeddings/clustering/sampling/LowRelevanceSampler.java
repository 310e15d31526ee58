package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.List;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.SemanticSearch;

/**
 * Sampler that gets the most distant URLs from the embedding cloud's centroid.
 */
public final class LowRelevanceSampler extends CentroidSampler {

//~ Constructor ==================================================================================

	public LowRelevanceSampler(SamplerInput config) {
		super(config);
	}
	//~ Instance methods =============================================================================

	@Override
	protected final List<SearchResult> sampleAroundCentroid(double[] centroid) {
		// Only one top result is requested. The sample size goes through setOffset, and the
		// sample is read from the farthest matches instead.
		int sample = maxUrls;
		var search = SemanticSearch.create(centroid, results, prompt, 1)
				.setRank(results.getConfig().getSegmentsConfig().getNextSegmentId())
				.setOffset(sample)
				.setIncludeFilter(progressStep("embedding_centroid.centroid.low_relevance.progress"))
				.setCancelled(this::isCancelled)
				.build()
				.run();
		return search.getSecondaryMatches();
	}

}
