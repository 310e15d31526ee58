package uk.co.mivotor.seospider.api.moz2;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Encapsulates reading moz metrics from {@link AbstractCacheableData}
 */
public final class MozMetricsReader {

    /**
     * Returns null when nothing is stored under the scoped key or the metric is absent. The key
     * must come from the same MozScope.normalize that was used when the results were stored.
     */
    public static Object readMetricValue(final AbstractCacheableData data, final MozMetricsItem metric) {
        Object value = null;
        final var scopedUrl = metric.getScope().normalizeSpiderUrl(data);
        final var metrics = data.getContext().getApiResults().getMetricsMap().get(scopedUrl);
        if (metrics != null) {
            value = metrics.get(metric.getApiName());
        }
        return value;
    }
}
