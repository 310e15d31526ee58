/*
 * Draws a bounded, diversity-biased sample of candidate URLs and their vectors in one pass over
 * the candidate stream. The first ten vectors become fixed reference bins. Later candidates fill
 * the reservoir up to the URL limit and, after that, may replace an entry, with a probability that
 * grows with cosine distance from the nearest bin and falls as that bin gains additions. The bins,
 * per-bin counts and reservoir are local state shared by the scanning lambda and the nearestIndex
 * calls it makes.
 */
package uk.co.mivotor.seospider.embeddings.clustering.sampling;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.search.QueryResult;
import uk.co.mivotor.seospider.clustering.ClusterUtils;

public final class ReservoirSampler extends ClusterSampler {

	//~ Static fields/initializers ===================================================================

	private static final Logger log = LogManager.getLogger(ReservoirSampler.class);

	//~ Constructor ==================================================================================

	public ReservoirSampler(SamplerInput config) {
		// The config goes to the superclass, which supplies getMaxUrls, streamCandidates and
		// reportProgress used below.
		super(config);
	}
	//~ Instance methods =============================================================================

	@Override
	protected final List<QueryResult> doSample() {
		log.info("Starting down sampling with maxUrls={}", getMaxUrls());
		// 1. Down sampling state
		// Bin-based greedy sampling: the first BIN_COUNT vectors act as bins

		final int BIN_COUNT = 10;
		// Bins hold the candidate vector arrays themselves, which are also the vectors stored in
		// the first reservoir entries.
		double[][] bins = new double[BIN_COUNT][];
		// Each seed bin starts at 1 for its own vector and then counts only the candidates added
		// while the reservoir is filling.
		int[] binCounts = new int[BIN_COUNT];

		// Reservoir
		List<QueryResult> reservoir = new ArrayList<>();

		// Start scan all candidates
		streamCandidates(candidate -> {

			// 1. Candidate vector
			double[] vec = candidate.vector();

			// 2. Fill bins from the first candidates
			if (reservoir.size() < BIN_COUNT) {
				// The first 10 candidates always enter the reservoir, even when maxUrls is below
				// 10. Every bin is filled before nearestIndex is first called.
				reservoir.add(new QueryResult(candidate.url(), vec));
				// After the add, size minus one is the slot the candidate took, so bin i is always
				// the i-th streamed vector.
				bins[reservoir.size() - 1] = vec;
				binCounts[reservoir.size() - 1] = 1;
				return false;
			}

			// 3. Find bin index
			int binId = nearestIndex(vec, bins);

			// Fill reservoir while below the limit
			int limit = getMaxUrls();
			if (reservoir.size() < limit) {
				reservoir.add(new QueryResult(candidate.url(), vec));
				binCounts [binId]++;
				// Progress is reported every 100 entries and once when the limit is reached.
				if (reservoir.size() % 100 == 0 || reservoir.size() == limit) {
					reportProgress(reservoir.size(), limit);
				}
				return false;
			}

				// 4. Scoring vector
				// Replacement is more likely the more dissimilar the point is to its bin
				// AND the less full the bin is.
				double nearestDist = 1.0 - ClusterUtils.cosineSimilarity(vec, bins[binId]);
				// binCounts only grows on additions, not on replacements. For example, a bin with
				// 50 entries and limit 200 gives 0.75, and with a cosine similarity of 0.6 the
				// probability is 0.4 × 0.75 = 0.3.
				double occupancyCost = 1.0 - (double) binCounts[binId] / limit;
				// Cosine distance can reach 2, so the product can exceed 1: distance 1.2 with
				// occupancy 0.9 gives 1.08, and the swap always happens. A non-positive product
				// never passes the random check.
				double replaceProbability = nearestDist * occupancyCost;

				// Math.random makes the final sample differ between runs over the same crawl.
				if (Math.random() < replaceProbability) {
					// 4. Identify target index to replace
					// Prefer replacing point in the SAME bin, otherwise random
					int indexToReplace = (int) (Math.random() * reservoir.size());

					// Try to find a point belonging to the same bin to swap out
					List<QueryResult> sameBinMatches = reservoir.stream()
							.filter(s -> nearestIndex(s.vector(), bins) == binId).toList();

					// A seed entry sits at distance 0 from its own bin, so a match is normally
					// found. The bins array keeps the original vectors even after a seed entry is
					// replaced.
					if (!sameBinMatches.isEmpty()) {
						// The earliest matching entry in reservoir order is replaced, which
						// overrides the random index. Every entry is re-binned here, so each
						// replacement is linear in the reservoir size.
						indexToReplace = reservoir.indexOf(sameBinMatches.getFirst());
					}

					// 5. Committing Swap
					reservoir.set(indexToReplace, new QueryResult(candidate.url(), vec));
				}
			// Returning false keeps the scan going over all candidates. The reservoir size stays
			// at max(maxUrls, 10).
			return false;
		});
		log.info("Final sample size: {}", reservoir.size());
		return reservoir;
	}

	//~ Static methods ===============================================================================

	private static int nearestIndex(double[] vec, double[][] points) {
		// Ties keep the lowest index. If no distance compares below MAX_VALUE, for example all
		// NaN, the result is 0.
		int index = 0;
		double limit = Double.MAX_VALUE;
		for (int i = 0; i < points.length; i++) {
			double dist = 1.0 - ClusterUtils.cosineSimilarity(vec, points[i]);
			if (dist < limit) {
				limit = dist;
				index = i;
			}
		}
		return index;
	}
}
