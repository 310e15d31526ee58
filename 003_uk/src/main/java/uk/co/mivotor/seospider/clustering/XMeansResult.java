package uk.co.mivotor.seospider.clustering;

/**
 * Standard clustering result class for X-means algorithm.
 */
public final class XMeansResult extends ClusteringResult {

    /**
     * The score is the distortion after the last refinement round.
     */
    XMeansResult(double distortion, double[][] centroids, int[] labels) {
        super(distortion, centroids, labels);
    }
}
