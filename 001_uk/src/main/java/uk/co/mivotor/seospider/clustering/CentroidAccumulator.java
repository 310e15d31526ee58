package uk.co.mivotor.seospider.clustering;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.embeddings.EmbeddingNotification;

@SuppressWarnings("PMD.DataClass")
public final class CentroidAccumulator {

    private static final Logger log = LogManager.getLogger(CentroidAccumulator.class);

    private final AccumulatorBuilder builder;

    /** Number of vectors processed so far */
    private int count;

    /** Dimensionality of the vectors courtesy of the first vector to come through */
    private int dimensions;

    /** Current running mean vector; null until first vector is added */
    private double[] centroid;

    /** If someone is trying  to inject different size embeddings at us then fail.... */
    private boolean failed;

    CentroidAccumulator(final AccumulatorBuilder builder) {
        this.builder = builder;
        count = 0;
        dimensions = 0;
        centroid = null;
        failed = false;
    }

    public static AccumulatorBuilder builder() {
        return new AccumulatorBuilder();
    }

    /**
     * Adds a vector to the accumulator and updates the centroid mean.
     *
     * @param notification the embedding notification
     * @return the result of the builder's condition; true if more vectors should be accumulated
     */
    public final boolean addVector(final EmbeddingNotification notification) {

        if (!failed) {
            var vector = notification.vector();

            if (centroid == null) {
                // The first vector seeds the mean and fixes the dimension count for every later
                // vector.
                count = 1;
                dimensions = vector.length;
                // Copied so that updating the running mean never writes into the caller's vector.
                centroid = Arrays.copyOf(vector, vector.length);
            } else if (vector.length == dimensions) {
                // Mathmo to the rescue... x̄ₙ = x̄ₙ₋₁ + (xₙ - x̄ₙ₋₁) / n
                ++count;
                for (int i = 0; i < dimensions; ++i) {
                    // Incremental mean avoids summing large totals; e.g. mean 2.0 after 3 vectors,
                    // adding 6.0 gives 2.0 + (6.0 - 2.0) / 4 = 3.0.
                    centroid[i] += (vector[i] - centroid[i]) / count;
                }
            } else {
                log.error("All vectors must have the same dimensions: {} != {}", vector.length, dimensions);
                // Once failed, later vectors are ignored for good, so getCentroid stays null even
                // if matching sizes follow.
                failed = true;
                centroid = null;
            }
        }

        // Progress is still published after a failure so the caller's progress display keeps
        // moving.
        if (builder.listener != null) {
            builder.listener.publish(notification.current(), notification.total());
        }

        // The default condition returns false, which stops after one vector unless the caller
        // supplies another.
        return builder.condition.getAsBoolean();
    }

    /**
     * Returns the live array, not a copy; null when no vector arrived or dimensions mismatched.
     */
    public final double[] getCentroid() {
        return centroid;
    }

}
