/*
 * Provides the two k-means steps that KMeans runs in order. First, k-means++ seeding labels each
 * point with its nearest seed and returns those distances. Second, a centroid update turns the
 * labels written by seeding into per-cluster means and sizes.
 */
package uk.co.mivotor.seospider.clustering;

import java.util.Arrays;
import java.util.Random;
import java.util.stream.IntStream;

import uk.co.mivotor.seospider.visualisations.embeddings.maths.VectorMath;

/**
 * Common base class for Clusterer implementations.
 */
abstract class ClusterBase implements Clusterer {

    /**
     * Natural log of 2π, used by the Gaussian likelihood terms of the BIC formulas in KMeansResult
     * and XMeans.
     */
    static final double LOG_2PI = Math.log(2 * Math.PI);
    /**
     * An unseeded shared Random, so the seeds chosen differ from run to run.
     */
    private static Random random = new Random();

    /**
     * k-means++ initialization strategy: select first point randomly,
     * then each remaining point with probability proportional to distance.
     * Fills the assignments with the nearest centre and returns the distance of each point to it.
     */
    public static double[] nearestCenterDistances(double[][] data, int[] assignments, int k) {
        final int n = data.length;
        final double[] distances = new double[n];
        final double[][] centroids = new double[k][];
        centroids[0] = data[random.nextInt(n)];
        // Starting at Double.MAX_VALUE makes the first pass assign every point to seed 0.
        Arrays.fill(distances, Double.MAX_VALUE);
        for (int cluster = 1; cluster <= k; cluster++) {
            final int previousCluster = cluster - 1;
            final double[] currentCentroid = centroids[previousCluster];
            // Each pass measures only against the seed chosen last, so distances always holds the
            // distance to the nearest seed so far; parallel workers write distinct indices.
            IntStream.range(0, n).parallel().forEach(index -> {
                final double dist = VectorMath.distance(data[index], currentCentroid);
                if (dist < distances[index]) {
                    distances[index] = dist;
                    assignments[index] = previousCluster;
                }
            });
            if (cluster < k) {
                double cumulative = 0;
                // Walks a running sum until it reaches a random fraction of the total, so the
                // weight is the plain distance: with distances 1, 3, 0 and threshold 2.0, index 1
                // is picked.
                double threshold = random.nextDouble() * VectorMath.sum(distances);
                for (int index = 0; index < n; index++) {
                    cumulative += distances[index];
                    if (cumulative >= threshold) {
                        centroids[cluster] = data[index];
                        break;
                    }
                }
            }
        }
        return distances;
    }

    /**
     * Recomputes each centroid as the mean of its assigned points and counts the cluster sizes.
     */
    static void updateCentroids(double[][] centroids, double[][] data, int[] assignments, int[] clusterSizes) {
        final int n = data.length;
        final int k = centroids.length;
        final int dim = centroids[0].length;
        Arrays.fill(clusterSizes, 0);
        // Each parallel task writes only its own centroid row and size slot.
        IntStream.range(0, k).parallel().forEach(cluster -> {
            Arrays.fill(centroids[cluster], 0.0);
            for (int index = 0; index < n; index++) {
                if (assignments[index] == cluster) {
                    clusterSizes[cluster]++;
                    for (int d = 0; d < dim; d++)
                        centroids[cluster][d] += data[index][d];
                }
            }
            for (int d = 0; d < dim; d++)
                centroids[cluster][d] /= clusterSizes[cluster];
        });
    }
}
