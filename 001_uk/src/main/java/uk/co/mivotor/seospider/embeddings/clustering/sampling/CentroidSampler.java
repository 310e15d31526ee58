/*
 * Computes the centroid of the result embeddings, then hands it to a subclass that picks search
 * results around it, and turns each pick back into a QueryResult. Both the centroid pass and the
 * subclass search report progress through progressStep and stop when the current thread is
 * interrupted. The vector for each picked URL is looked up again with EmbeddingSearch.embedMatch
 * against the same prompt and results.
 */
package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.search.QueryResult;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.CentroidCalculator;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

abstract class CentroidSampler extends ClusterSampler {

	//~ Constructor ==================================================================================

	protected CentroidSampler(SamplerInput config) {
		super(config);
	}

	//~ Instance methods =============================================================================

	@Override
	protected final List<QueryResult> doSample() {
		// Progress uses the centroid resource key, and isCancelled lets the calculation end early
		// on interrupt.
		var centroid = CentroidCalculator.builder(results, () -> prompt)
				.setListener(progressStep("embedding_centroid.centroid.vector.progress"))
				.setStopCondition(this::isCancelled)
				.build().computeCentroid();

		var sample = sampleAroundCentroid(centroid);
		// Picks whose vector lookup returns null are dropped, so the returned list can be shorter
		// than the subclass sample.
		return sample.stream().map(this::toResult).filter(Objects::nonNull).toList();
	}

	protected abstract List<SearchResult> sampleAroundCentroid(double[] centroid);


	/**
	 * Each update is the translated message with the current and total counts formatted for the
	 * user.
	 */
	protected final CellValuePublisher progressStep(String resourceId) {
		// @formatter: off
		return new CellValuePublisher(progress,
				(c, t) -> Messages.translate(resourceId, NumberFormat.USER.format(c), NumberFormat.USER.format(t)));
		// @formatter: on
	}

	private QueryResult toResult(SearchResult result) {
		String url = result.getUrl();
		var vector = EmbeddingSearch.embedMatch(url, prompt, results);
		// No vector for this URL yields null, which doSample filters out.
		if (vector == null) {
			return null;
		}
		return new QueryResult(url, vector);
	}

	/**
	 * Cancellation means the thread's interrupt flag is set; the flag is read, not cleared.
	 */
	protected boolean isCancelled() {
		return Thread.currentThread().isInterrupted();
	}
}
