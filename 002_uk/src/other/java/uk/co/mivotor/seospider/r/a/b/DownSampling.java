/*
 * Picks up to maxUrls embeddings in one pass over the stored vectors, trying to keep the sample
 * spread across the embedding space. The first ten vectors seed ten centroids, which stay fixed
 * afterwards. Each later vector is scored by its distance from the nearest centroid and by how
 * full that centroid's cluster already is. Until the sample is full, vectors are simply appended.
 * After that, a high score gives a vector a chance to replace an existing sample, preferring one
 * from the same cluster.
 */
package uk.co.mivotor.seospider.r.a.b;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DownSampling extends SamplingStrategy {

    private static final Logger logger = LogManager.getLogger(DownSampling.class);

    // Fixed number of clusters for initial grouping
    private static final int NUM_CLUSTERS = 10;

    public DownSampling(id1434253325 context) {
        super(context);
    }

    @Override
    protected final List<uk.co.mivotor.seospider.r.id142006137> doSample() {
        logger.info("Starting down sampling with maxUrls={}", getMaxUrls());

        final double[][] centroids = new double[NUM_CLUSTERS][];
        // Counts vectors appended per cluster, with each seed counting as one; replacements after
        // the sample is full leave these counts unchanged.
        final int[] clusterSizes = new int[NUM_CLUSTERS];
        final List<uk.co.mivotor.seospider.r.id142006137> samples = new ArrayList<>();

        sampleWhile(storedVector -> {
            // The first ten vectors are taken as they come and each becomes a centroid, so
            // nearestIndex only runs once every centroid slot is filled.
            if (samples.size() < NUM_CLUSTERS) {
                final uk.co.mivotor.seospider.r.id142006137 sample = new uk.co.mivotor.seospider.r.id142006137(storedVector.id1986286646(), storedVector.id142006137());
                samples.add(sample);
                centroids[samples.size() - 1] = storedVector.id142006137();
                clusterSizes[samples.size() - 1] = 1;
            } else {
                final uk.co.mivotor.seospider.r.b.id142006137 dbVector = storedVector;
                final double[] vector = dbVector.id142006137();

                // Assign to the nearest centroid
                final int nearestCentroid = nearestIndex(vector, centroids);

                // Distance from the nearest centroid (higher means more different)
                final DownSampling downSampling = this;
                final double distance = 1 - uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(vector, centroids[nearestCentroid]);

                // Cluster density (higher means more dense)
                final int currentClusterSize = clusterSizes[nearestCentroid];
                final int maxUrlsPerCluster = downSampling.getMaxUrls();
                // Scores diversity. For example, distance 0.4, cluster size 50 and maxUrls 200
                // give density 0.25 and score 0.4 × 0.75 = 0.3.
                final double clusterDensity = (double) currentClusterSize / maxUrlsPerCluster;

                // Combined score favors diverse vectors (high distance, low cluster density)
                final double diversityScore = distance * (1 - clusterDensity);

                if (samples.size() < getMaxUrls()) {
                    samples.add(new uk.co.mivotor.seospider.r.id142006137(dbVector.id1986286646(), vector));
                    clusterSizes[nearestCentroid]++;
                    // Reports progress only every 100 samples and once more when the sample fills.
                    if (samples.size() % 100 == 0 || samples.size() == getMaxUrls()) {
                        downSampling.updateProgress(samples.size(), getMaxUrls());
                    }
                } else {
                    // Once the sample is full, the score acts as a replacement probability, so a
                    // score of 0.3 replaces a sample about 30% of the time.
                    if (Math.random() < diversityScore) {
                        // Replaces any sample whose nearest centroid matches this vector's. If
                        // none matches, it falls back to a random index.
                        final int replaceIndex = samples.stream()
                                .filter(sample -> {
                                    final int sampleNearest = nearestIndex(sample.id142006137(), centroids);
                                    return sampleNearest == nearestCentroid;
                                })
                                .findAny()
                                .map(samples::indexOf)
                                .orElse((int) (Math.random() * samples.size()));

                        samples.set(replaceIndex, new uk.co.mivotor.seospider.r.id142006137(dbVector.id1986286646(), vector));
                    }
                }
            }

            // Returning false tells sampleWhile not to stop, so every stored vector is considered.
            return false;
        });
        logger.info("Final sample size: {}", samples.size());
        return samples;
    }

    /**
     * Returns the index with the lowest value of one minus the shared comparison, starting at index 0.
     */
    private static int nearestIndex(double[] vector, double[][] centroids) {
        int argMin = 0;
        // Starting from Double.MAX_VALUE with a strict less-than means ties keep the lower index,
        // and index 0 is returned if no distance compares smaller.
        double min = Double.MAX_VALUE;
        for (int index = 0; index < centroids.length; index++) {
            final double distance = 1 - uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(vector, centroids[index]);
            if (distance < min) {
                min = distance;
                argMin = index;
            }
        }
        return argMin;
    }
}
