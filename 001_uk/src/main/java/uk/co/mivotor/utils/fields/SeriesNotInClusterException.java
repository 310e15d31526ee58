/*
 * Unchecked argument error naming a series from a cluster, along with the cluster's series ID,
 * when that series is not registered as a field series.
 */
package uk.co.mivotor.utils.fields;

final class SeriesNotInClusterException
        extends IllegalArgumentException {
    SeriesNotInClusterException(final FieldSeriesId seriesId,
                                final FieldSeriesId  clusterSeriesId) {
        super("Series %s in cluster %s not registered as a field series".formatted(seriesId,
                                                                                   clusterSeriesId));
    }
}
