/*
 * Builds a sample from candidates in the order streamCandidates supplies them. Each URL and vector
 * is copied into a QueryResult, progress is reported, and the callback returns true once the
 * sample size reaches getMaxUrls.
 */
package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.search.QueryResult;

public final class FirstNSampler extends ClusterSampler {

	//~ Static fields/initializers ===================================================================

	private static final Logger log = LogManager.getLogger(FirstNSampler.class);

	//~ Constructor ==================================================================================

	public FirstNSampler(SamplerInput config) {
		super(config);
	}
	//~ Instance methods =============================================================================

	@Override
	protected final List<QueryResult> doSample() {
		log.info("Starting first-n down sampling with maxUrls={}", getMaxUrls());
		List<QueryResult> sample = new ArrayList<>();

		streamCandidates(candidate -> {

			// The candidate is added before the limit check, so a limit of 0 still yields one
			// entry.
			sample.add(new QueryResult(candidate.url(), candidate.vector()));
			int sampleCount = sample.size();
			int limit = getMaxUrls();
			reportProgress(sampleCount, limit);

			// With limit 3, the third candidate makes this return true.
			return sampleCount >= limit;
		});
		return sample;
	}
}
