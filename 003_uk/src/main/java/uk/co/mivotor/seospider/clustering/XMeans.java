/*
 * Grows a clustering from one cluster at the data mean. Each round tries a two-way k-means split
 * of every cluster with at least 25 points and keeps a split when its BIC beats the unsplit
 * cluster's. All centroids are then refined together over the full data with the shared kd-tree
 * refiner, and per-cluster distance sums are recomputed as the parent scores for the next round.
 * Rounds stop when no cluster splits or the cluster count reaches the maximum; interruption
 * returns an empty result.
 */
package uk.co.mivotor.seospider.clustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.visualisations.embeddings.maths.InterruptionCheck;
import uk.co.mivotor.seospider.visualisations.embeddings.maths.VectorMath;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Clustering via the X-Means algorithm. This is particularly suited for applications where the
 * number of clusters is not known in advance
 */
public class XMeans extends ClusterBase {
    private static final Logger logger = LogManager.getLogger(XMeans.class);

    private final int maxNumClusters;
    private final int maxIterations;

    /**
     * Gives a limit of 50 clusters and 100 refinement iterations per round.
     */
    public XMeans() {
        this(50);
    }

    private XMeans(int maxClusters) {
        this(50, 100);
    }

    private XMeans(int maxNumClusters, int maxIterations) {
        if (maxNumClusters < 2) {
            throw new IllegalArgumentException("Invalid parameter maxNumClusters = " + maxNumClusters);
        }
        this.maxNumClusters = maxNumClusters;
        this.maxIterations = 100;
    }

    private XMeansResult runXMeans(double[][] data, RateLimitedMessageForwarder<Progress> progressConsumer) {

        // Returned on interruption: zero score, no centroids and no labels.
        XMeansResult nullResult = new XMeansResult(0, new double[0][0], new int[0]);

        try {
            final int maxNumClusters = this.maxNumClusters;
            final int maxIterations = this.maxIterations;
            final int maxIters = maxIterations;
            final int maxClusters = maxNumClusters;
            final double[][] data2 = data;
            int numPoints = data.length;
            int numDimensions = data2[0].length;
            int numClusters = 1;
            // clusterSizes, assignments and clusterScores describe the current clusters across
            // rounds; refine receives the first two, and each round gathers a cluster's points by
            // its label.
            int[] clusterSizes = new int[maxClusters];
            clusterSizes[0] = numPoints;
            int[] assignments = new int[numPoints];
            double[][] updatedCentroids = new double[maxClusters][numDimensions];
            double[] center = VectorMath.mean(data2);
            double[][] centroids = new double[][]{center};
            // Sum of plain distances to the mean, which is the score of the single starting
            // cluster.
            double preCharacterisationScore = Arrays.stream(data2).parallel().mapToDouble(point -> VectorMath.distance(point, center)).sum();
            double[] clusterScores = new double[maxClusters];
            clusterScores[0] = preCharacterisationScore;
            double postCharacterisationScore = preCharacterisationScore;

            KdTreeKMeans kdTreeKMeans = new KdTreeKMeans(data);
            KMeansResult[] kmeansClusters = new KMeansResult[maxClusters];
            ArrayList<double[]> refinedCentroids = new ArrayList<>();

            progressConsumer.forward(() -> new Progress(Messages.translate(
                    "visualisations.embeddings.progress.xmeans")));

            progressConsumer.flush();

            // A forwarder with a no-op consumer, so the inner KMeans runs report nothing to the
            // caller.
            RateLimitedMessageForwarder<Progress> consumer = new RateLimitedMessageForwarder<>(Progress -> {
            }, 0L);

            while (numClusters < maxClusters) {
                refinedCentroids.clear();
                double[] bicScores = new double[numClusters];
                final int currentClusters = numClusters;
                progressConsumer.forward(() -> new Progress(currentClusters, maxClusters, Messages.translate(
                        "visualisations.embeddings.progress.xmeans")));
                progressConsumer.flush();
                // score a two-way split of each cluster
                for (int i = 0; i < numClusters; i++) {
                    InterruptionCheck.check();
                    int clusterSize = clusterSizes[i];
                    // Clusters under 25 points score 0, which the selection below treats as do not
                    // split.
                    if (clusterSize < 25) {
                        bicScores[i] = 0;
                        // insufficient data for another cluster split
                        kmeansClusters[i] = null;
                    } else {
                        int cluster = i;
                        // Sized from clusterSizes, so the gather relies on that count matching how
                        // many points carry label i.
                        double[][] cluster_data = new double[clusterSize][];
                        int count = 0;
                        final int[] labels = assignments;
                        for (int j = 0; j < data2.length; j++) {
                            if (labels[j] == cluster) {
                                cluster_data[count] = data2[j];
                                count++;
                            }
                        }
                        KMeans kMeans = new KMeans(2, maxIters);
                        KMeansResult kClusters = kMeans.runKMeans(cluster_data, consumer);
                        kmeansClusters[i] = kClusters;
                        double improvedScore = clusterScores[i];
                        int DIMS = numDimensions;
                        int numbPoints = clusterSize;
                        double BIC = kClusters.computeBic(numbPoints, DIMS);
                        // BIC of the unsplit cluster, with variance taken as its distance sum over
                        // n-1 and d+1 parameters penalised; a positive difference below means the
                        // split model scores higher.
                        double score = -numbPoints * LOG_2PI + -numbPoints * DIMS * Math.log(improvedScore / (numbPoints - 1)) +
                                -(numbPoints - 1);
                        score = score / 2 - 0.5 * (DIMS + 1) * Math.log(numbPoints);
                        bicScores[i] = BIC - score;
                    }
                }
                // sorts bicScores in place
                final int[] parentIndices = IndexSort.argsort(bicScores);
                // Non-positive scores form a prefix after sorting, and those clusters keep their
                // centroid unchanged.
                for (int i = 0; i < numClusters; i++) {
                    InterruptionCheck.check();
                    if (bicScores[i] <= 0) {
                        refinedCentroids.add(centroids[parentIndices[i]]);
                    }
                }
                final int preSplitCount = refinedCentroids.size();
                // Walks from the highest score down, so the most promising splits claim the
                // remaining room first.
                for (int i = numClusters - 1; i >= 0; i--) {
                    InterruptionCheck.check();
                    if (refinedCentroids.size() >= maxClusters) {
                        logger.info("Max clusters limit reached while splitting");
                        break;
                    }
                    if (bicScores[i] > 0) {
                        // Counts the centroids there would be if this and every remaining positive
                        // cluster stayed whole. A split adds one, so it is allowed only while that
                        // count is below the limit: with limit 50, 47 kept and two left, the count
                        // is 49, so this cluster splits.
                        int sizeAfterSplit = refinedCentroids.size() + i - preSplitCount + 1;
                        if (sizeAfterSplit < maxClusters) {
                            refinedCentroids.add(kmeansClusters[parentIndices[i]].centroid(0));
                            refinedCentroids.add(kmeansClusters[parentIndices[i]].centroid(1));
                        } else {
                            refinedCentroids.add(centroids[parentIndices[i]]);
                        }
                    }
                }
                // An unchanged count means no cluster was split, which ends the search.
                if (refinedCentroids.size() == numClusters) {
                    break;
                }
                numClusters = refinedCentroids.size();
                centroids = refinedCentroids.toArray(new double[numClusters][]);
                double change = Double.MAX_VALUE;
                // Refines all centroids over the full data until the distortion drop falls to
                // 0.0001; the previous round's final score is the baseline for the first pass.
                for (int iter = 1; iter <= maxIterations && change > 0.0001; iter++) {
                    InterruptionCheck.check();
                    double score = kdTreeKMeans.refine(centroids, updatedCentroids, clusterSizes, assignments);
                    change = postCharacterisationScore - score;
                    postCharacterisationScore = score;
                }

                Arrays.fill(clusterScores, 0);

                // Each parallel task sums distances only for its own cluster slot, giving the
                // parent scores that the next round's unsplit BIC uses.
                IntStream.range(0, numClusters).parallel().forEach(cluster -> {
                    double[] clusterCentre = refinedCentroids.get(cluster);
                    for (int point = 0; point < numPoints; point++) {
                        if (assignments[point] == cluster) {
                            clusterScores[cluster] += VectorMath.distance(data2[point], clusterCentre);
                        }
                    }
                });
            }

            return new XMeansResult(postCharacterisationScore, centroids, assignments);

        } catch (InterruptedException e) {
            logger.info("X-means cancelled");
            Thread.currentThread().interrupt();
            return nullResult;
        }
    }

    @Override
    public final ClusterResult cluster(double[][] data, RateLimitedMessageForwarder<Progress> progress) {
        return runXMeans(data, progress);

    }
}
