package uk.co.mivotor.utils.fields;

/**
 * Functional interface that creates a {@link Field2} for a given index.
 * Supplied when constructing a {@link FieldCluster}, one factory per series in
 * the cluster.
 *
 * @param <D> the field type
 */
@FunctionalInterface
public interface FieldFactory<D extends Field2> {
    /**
     * Index 0 decides the series base and ID for CountedDynamicSeries, and FieldCluster requires
     * FieldIds at index 0 to be unique.
     */
    D create(final int index);
}
