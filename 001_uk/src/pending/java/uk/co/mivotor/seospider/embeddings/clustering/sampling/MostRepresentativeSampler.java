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
		// maxUrls is passed as the number of top results to keep. The search scans at most the
		// settings' candidate limit.
		int sample = maxUrls;
		var search = SemanticSearch.create(centroid, results, prompt, sample)
				.setCandidateLimit(results.getConfig().getSegmentsConfig().getNextSegmentId())
				.setProgress(progressStep("embedding_centroid.centroid.most_representative.progress"))
				.setCancel(this::isCancelled)
				.run()
				.collect();
		return search.getTopResults();
	}
}
