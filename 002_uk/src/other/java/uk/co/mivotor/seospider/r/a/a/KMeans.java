/*
 * Runs k-means accelerated by a k-d tree over the data points. After seeding and setup calls, each
 * iteration reports progress and reassigns points through KdTree.assign, which also moves the
 * centroids. The loop ends when the cost drop reaches the tolerance or the iteration limit runs
 * out. An InterruptedException stops it early, and the current state is still returned.
 */
package uk.co.mivotor.seospider.r.a.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

public class KMeans extends id1986286646 {

	private static final Logger LOGGER = LogManager.getLogger(KMeans.class);

	private final int clusterCount, maxIterations;
	private final double tolerance;

	/**
	 * Defaults to 100 iterations and a tolerance of 1e-4. Fewer than 2 clusters or a non-positive
	 * iteration limit throws IllegalArgumentException.
	 */
	public KMeans(int clusterCount) {
		this(clusterCount, 100);
	}

	KMeans(int clusterCount, int maxIterations) {
		this(clusterCount, maxIterations, 1e-4);
	}

	private KMeans(int clusterCount, int maxIterations, double tolerance) {
		if (clusterCount < 2) {
			throw new IllegalArgumentException("Must allow at least 2 clusters. Given:" + clusterCount);
		}
		if (maxIterations <= 0) {
			throw new IllegalArgumentException("Must allow at least 1 iteration. Given: " + maxIterations);
		}

		this.clusterCount = clusterCount;
		this.maxIterations = maxIterations;
		this.tolerance = tolerance;
	}

	public final id247932021 cluster(double[][] data, id1699739783<id1442529552> listener) {

		// Only the first row's length is checked, so the other rows are assumed to match it.
		if (data == null || data.length == 0 || data[0].length == 0) {
			throw new IllegalArgumentException("Invalid data: data must be a non-empty 2D array");
		}

		final int n = data.length;
		final int dim = data[0].length;

		final int[] assignments = new int[n];

		// Seed the initial clusters
		final double[] seedCosts = id1986286646(data, assignments, clusterCount);
		double cost = uk.co.mivotor.seospider.r.a.e.id1986286646.id1986286646(seedCosts);

		final int[] counts = new int[clusterCount];
		final double[][] centroids = new double[clusterCount][dim];
		final double[][] sums = new double[clusterCount][dim];

		// Starting at MAX_VALUE makes the deltaCost > tolerance test pass on the first iteration.
		double deltaCost = Double.MAX_VALUE;

		try {
			uk.co.mivotor.seospider.r.a.e.id142006137.id1986286646();
			listener.id1986286646(() -> new id1442529552(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.embeddings.progress.kmeans")));
			listener.id1986286646();

			id1986286646(centroids, data, assignments, counts);

			uk.co.mivotor.seospider.r.a.e.id142006137.id1986286646();
			
			// The tree is built once because the points never move, and only the centroids change
			// between iterations.
			KdTree tree = new KdTree(data);

			for(int iteration = 1; iteration <= maxIterations && deltaCost > tolerance ; iteration++) {

				uk.co.mivotor.seospider.r.a.e.id142006137.id1986286646();

				final int currentIteration = iteration;
				listener.id1986286646(() -> new id1442529552(currentIteration, maxIterations, uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.embeddings.progress.kmeans")));

				// Assign each point to its nearest centroid
				double cost2 = tree.assign(centroids, sums, counts, assignments);

				// For example, a cost of 50.0 followed by 49.99995 gives a delta of 0.00005, which
				// is below 1e-4, so the loop stops. A rise in cost gives a negative delta and also
				// stops it.
				deltaCost = cost - cost2;
				cost = cost2;
			}
			listener.id1986286646();
		}
		catch (InterruptedException e) {
			LOGGER.info("k-means cancelled");
			// Restores the interrupt flag for callers. The cost is then the last completed one, or
			// the seed cost if no iteration ran.
			Thread.currentThread().interrupt();
		}

		return new id247932021(cost, centroids, assignments);
	}

	@Override
	public final ClusterResult id1986286646(double[][] data, id1699739783<id1442529552> listener) {
		return cluster(data, listener);
	}

}
