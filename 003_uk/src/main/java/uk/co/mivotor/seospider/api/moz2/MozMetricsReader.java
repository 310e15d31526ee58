package uk.co.mivotor.seospider.api.moz2;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Encapsulates reading moz metrics from {@link AbstractLink}
 */
public final class MozMetricsReader {

    /**
     * Returns null when nothing is stored under the scoped key or the metric is absent. The key
     * must come from the same RequestLevel.normalize that was used when the results were stored.
     */
    public static Object readMetricValue(final AbstractLink data, final MozMetricsItem metric) {
        Object value = null;
        final var scopedUrl = metric.getRequestLevel().normalizeSpiderUrl(data);
        final var metrics = data.getOwner().getUrlStore().getMozList().get(scopedUrl);
        if (metrics != null) {
            value = metrics.get(metric.getApiName());
        }
        return value;
    }
}
