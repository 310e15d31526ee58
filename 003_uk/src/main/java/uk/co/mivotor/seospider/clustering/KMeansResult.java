/*
 * Scores a two-cluster k-means result with the Bayesian information criterion, so that the split
 * can be compared with the unsplit cluster.
 */
package uk.co.mivotor.seospider.clustering;

/**
 * Result of K-means clustering results
 */
public final class KMeansResult extends ClusteringResult {

    KMeansResult(double distortion, double[][] centroids, int[] labels) {
        super(distortion, centroids, labels);
    }

    final double computeBic(int totalPoints, int dimensions) {
        if (totalPoints <= 0) {
            throw new IllegalArgumentException("Total points must be positive: " + totalPoints);
        }
        if (dimensions <= 0) {
            throw new IllegalArgumentException("Dimensions must be positive: " + dimensions);
        }
        // Pooled variance over totalPoints minus 2. Only clusters 0 and 1 are summed, each adding
        // a Gaussian log-likelihood plus n_c·log(n_c/N), and 2+2·dimensions parameters are then
        // penalised by half log N.
        double var = this.score() / (totalPoints - 2);
        double DD = 0;
        for (int cluster = 0; cluster < 2; cluster++) {
            double score = -clusterSize(cluster) * ClusterBase.LOG_2PI + -clusterSize(cluster) * dimensions * Math.log(var) +
                    -(clusterSize(cluster) - 2);
            score = score / 2 + clusterSize(cluster) * Math.log(clusterSize(cluster)) -
                    clusterSize(cluster) * Math.log(totalPoints);
            DD += score;
        }
        return DD -= 0.5 * (2 + 2 * dimensions) * Math.log(totalPoints);
    }

}
