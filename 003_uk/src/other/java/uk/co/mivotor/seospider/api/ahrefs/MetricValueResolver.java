package uk.co.mivotor.seospider.api.ahrefs;

import java.util.Optional;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;

/**
 * Resolves a cached Ahrefs metric value for a row and a column.
 */
public final class MetricValueResolver {
    /**
     * Resolves the metric value for the supplied data and column pair.
     * Returns {@code null} when no metrics are cached for the row, or when the metric is missing.
     *
     * @param data domain row record.
     * @param column requested column.
     */
    public static Object resolve(AbstractLink data, AhrefsMetricsItem column) {
        // Metrics are looked up under the key that the column's request level derives from the
        // row's URL.
        final EntryStore objectStore = data.getOwner().getUrlStore().getAhrefsList();

        final var optApiMetrics = Optional.ofNullable(objectStore.get(column
                .getRequestLevel()
                .normalize(data.getUrl())));

        // Yields null both when the scope key has no metrics and when the metric name is not among
        // them.
        return optApiMetrics.map(apiMetrics -> apiMetrics.get(column.getApiName())).orElse(null);
    }
}
