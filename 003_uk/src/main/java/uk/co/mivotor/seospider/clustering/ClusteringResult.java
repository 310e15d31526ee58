/*
 * Holds a clustering score, the centroids and the per-point labels, and counts how many points
 * carry each label when built.
 */
package uk.co.mivotor.seospider.clustering;

/**
 * Base class for all result classes that carry data from the process of clustering.
 */
public class ClusteringResult implements ClusterResult {

    private final int[] assignments; // cluster assignments
    private final int[] clusterSizes; // number of points in the cluster
    private final double[][] centroids; // cluster centroids
    private final double score;

    ClusteringResult(double score, double[][] centroids, int[] assignments) {
        if (centroids == null || assignments == null) {
            throw new IllegalArgumentException("Parameters cannot be null");
        }
        this.assignments = assignments;
        // Sized one larger than the centroid count, so labels may range from 0 to
        // centroids.length; any other label throws ArrayIndexOutOfBoundsException in the loop
        // below.
        this.clusterSizes = new int[centroids.length + 1];
        for (final int label : assignments) {
            this.clusterSizes[label]++;
        }
        this.centroids = centroids;
        this.score = score;
    }

    @Override
    public final int[] labels() {
        // Returns the constructor's array itself, so changes made by the caller show here.
        return this.assignments;
    }

    final int clusterSize(int cluster) {
        // Only indices below centroids.length are accepted, so the extra slot is never readable
        // here.
        if (cluster < 0 || cluster >= this.clusterSizes.length - 1) {
            throw new IllegalArgumentException("Invalid cluster index: " + cluster);
        }
        return this.clusterSizes[cluster];
    }

    final double[] centroid(int cluster) {
        if (cluster < 0 || cluster >= this.centroids.length) {
            throw new IllegalArgumentException("Invalid cluster index: " + cluster);
        }
        return this.centroids[cluster];
    }

    final double score() {
        return score;
    }
}
