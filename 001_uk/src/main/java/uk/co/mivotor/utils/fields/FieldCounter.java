package uk.co.mivotor.utils.fields;

/**
 * Functional interface that counts how many related {@link Field2} instances
 * should be produced for a given data row. {@link FieldCluster} shares one
 * counter across all {@link DynamicSeries} in the cluster.
 *
 * @param <R> the data row type
 */
@FunctionalInterface
public interface FieldCounter<R> {
    /**
     * Returns the number of fields this counter requires for the given data row.
     *
     * @param data the data row to evaluate
     * @return the count of related fields
     */
    Integer getCount(R data);
}
