/*
 * Runs k-means on a data matrix. k-means++ seeding labels the points, the labels are averaged into
 * centroids, and a kd-tree refiner then repeats its passes until the drop in distortion falls to
 * the tolerance or the iteration limit is hit. Progress is forwarded each iteration, and
 * interruption ends the run early with the current centroids and labels.
 */
package uk.co.mivotor.seospider.clustering;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.visualisations.embeddings.maths.InterruptionCheck;
import uk.co.mivotor.seospider.visualisations.embeddings.maths.VectorMath;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Finds a fixed number of clusters with k-means, seeded with k-means++.
 */
public class KMeans extends ClusterBase {

    private static final Logger logger = LogManager.getLogger(KMeans.class);

    private final int numClusters;
    private final int maxIterations;
    private final double tolerance;

    /**
     * Uses 100 iterations and the 0.0001 tolerance.
     */
    public KMeans(int numClusters) {
        this(numClusters, 100);
    }

    KMeans(int numClusters, int maxIterations) {
        this(numClusters, maxIterations, 0.0001);
    }

    private KMeans(int clusters, int maxIter, double tolerance) {
        if (clusters < 2) {
            throw new IllegalArgumentException("Must allow at least 2 clusters. Given:" + clusters);
        }
        if (maxIter <= 0) {
            throw new IllegalArgumentException("Must allow at least 1 iteration. Given: " + maxIter);
        }
        this.numClusters = clusters;
        this.maxIterations = maxIter;
        this.tolerance = 0.0001;
    }

    public final KMeansResult runKMeans(double[][] data, RateLimitedMessageForwarder<Progress> progress) {
        if (data == null || data.length == 0 || data[0].length == 0) {
            throw new IllegalArgumentException("Invalid data: data must be a non-empty 2D array");
        }

        final int N = data.length;
        // The dimension is taken from the first row alone.
        final int D = data[0].length;

        final int[] labels = new int[N];
        // Seeding fills labels, and its summed nearest-seed distances become the starting
        // distortion that the first refine pass is compared against.
        double distortion = VectorMath.sum(nearestCenterDistances(data, labels, this.numClusters));

        int[] clusterSizes = new int[this.numClusters];
        double[][] centroids = new double[this.numClusters][D];

        try {
            InterruptionCheck.check();

            progress.forward(() -> new Progress(
                    Messages.translate("visualisations.embeddings.progress.kmeans")));

            progress.flush();

            // Centroids are the means of the seeded labels, not the seed points themselves.
            this.updateCentroids(centroids, data, labels, clusterSizes);
            InterruptionCheck.check();

            KdTreeKMeans kdTreeKMeans = new KdTreeKMeans(data);
            double[][] updatedCentroids = new double[this.numClusters][D];
            // Starting at Double.MAX_VALUE guarantees at least one refine pass.
            double change = Double.MAX_VALUE;

            for (int iter = 1; iter <= this.maxIterations; iter++) {

                // The negated test also stops the loop on a NaN change.
                if (!(change > this.tolerance)) {
                    break;
                }

                InterruptionCheck.check();

                final int iteration = iter;

                progress.forward(() -> new Progress(
                        iteration,
                        this.maxIterations,
                        Messages.translate("visualisations.embeddings.progress.kmeans")));

                double newDistortion = kdTreeKMeans.refine(centroids, updatedCentroids, clusterSizes, labels);
                // Change is old minus new distortion: 120.0 to 119.99995 gives 0.00005, which is
                // below the tolerance, so the next iteration stops.
                change = distortion - newDistortion;
                distortion = newDistortion;
            }

            progress.flush();

        } catch (InterruptedException e) {
            logger.info("k-means cancelled");
            Thread.currentThread().interrupt();
        }
        return new KMeansResult(distortion, centroids, labels);
    }

    @Override
    public final ClusterResult cluster(double[][] data, RateLimitedMessageForwarder<Progress> progress) {
        return this.runKMeans(data, progress);
    }

}
