package uk.co.mivotor.seospider.clustering;

/**
 * Holds cluster labels that were assigned directly rather than computed by a clustering algorithm.
 */
public final class FixedLabelsResult implements ClusterResult {

    private final int[] labels;

    /**
     * Keeps the caller's array itself; labels() returns the same reference.
     */
    FixedLabelsResult(int[] labels) {
        this.labels = labels;

    }

    @Override
    public final int[] labels() {
        return this.labels;
    }
}
