package uk.co.mivotor.seospider.visualisations.embeddings.maths;

/**
 * Arithmetic on embedding vectors for the clustering code.
 */
public final class VectorMath {

    private VectorMath() {
    }

    /**
     * Squared Euclidean distance between two vectors of the same length. Squared, so that summed
     * distances are the within-cluster sum of squares that the kd-tree refinement reports, and the
     * two distortions can be compared.
     */
    public static double distance(final double[] a, final double[] b) {
        double dist = 0.0D;
        // Loops over a's length, so b must be at least as long. Example: (1,2) and (4,6) give 9 +
        // 16 = 25.
        for (int d = 0; d < a.length; d++) {
            final double diff = a[d] - b[d];
            dist += diff * diff;
        }
        return dist;
    }

    /**
     * Sum of all values; 0 for an empty array.
     */
    public static double sum(final double[] values) {
        double total = 0.0D;
        for (final double value : values) {
            total += value;
        }
        return total;
    }

    /**
     * Component-wise mean of the vectors, which must all have the same length and be at least one.
     */
    public static double[] mean(final double[][] vectors) {
        // An empty outer array throws ArrayIndexOutOfBoundsException here.
        final double[] mean = new double[vectors[0].length];
        for (final double[] vector : vectors) {
            for (int d = 0; d < mean.length; d++) {
                mean[d] += vector[d];
            }
        }
        for (int d = 0; d < mean.length; d++) {
            // Example: (1,2) and (3,6) sum to (4,8), and dividing by 2 gives (2,4).
            mean[d] /= vectors.length;
        }
        return mean;
    }
}
