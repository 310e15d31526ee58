package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.List;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.SemanticSearch;

/**
 * Sampler that gets URLs around the centroid of the embedding cloud.
 */
public final class MostRepresentativeSampler extends CentroidSampler {

//~ Constructor ==================================================================================

	public MostRepresentativeSampler(SamplerInput config) {
		super(config);
	}
	//~ Instance methods =============================================================================

	@Override
	protected final List<SearchResult> sampleAroundCentroid(double[] centroid) {
		// maxUrls is passed as the number of nearest results to keep. The scan is limited to the
		// crawl's selected segment, as in streamCandidates.
		int sample = maxUrls;
		var search = SemanticSearch.create(centroid, results, prompt, sample)
				.setRank(results.getConfig().getSegmentsConfig().getNextSegmentId())
				.setIncludeFilter(progressStep("embedding_centroid.centroid.most_representative.progress"))
				.setCancelled(this::isCancelled)
				.build()
				.run();
		return search.getMatches();
	}
}
