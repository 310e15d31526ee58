/*
 * Reads Google Analytics metric values out of per-URL metric rows, either by column type through a
 * header set or by metric name through a crawled link, and rounds floats to two places. Both
 * lookups share one helper that fetches an item by name and unwraps its value, giving null when it
 * is absent.
 */
package seo.spider.googleanalytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import seo.spider.googleanalytics.metricitems.GAMetricItem;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class GAMetricUtils {

    /**
     * Rounds the provided float to two decimal places.
     *
     * @param value     the float value
     * @param precision not used; the result always has two decimal places
     * @return the rounded float
     */
    public static float roundToTwoDecimals(final float value, final int precision) {
        // Going through Float.toString keeps the short decimal form, so 2.675f becomes 2.675 and
        // rounds half up to 2.68, where the exact binary value would give 2.67.
        final BigDecimal bd = new BigDecimal(Float.toString(value));

        return bd.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static <T> T getMetricValue(final GAColumnHeaderType type, final uk.co.mivotor.seospider.api.metrics2.ApiMetrics row, final GAColumnHeaders headers) {
        T value = null;
        // Only the first header of the wanted type in sorted order is used; with no such header,
        // or no item for its name in the row, the result is null.
        for (final GAColumnHeader header : headers.getSortedHeaders()) {
            if (header.getType() == type) {
                value = (T) getMetricItem(row, header.getGaName())
                    .map(GAMetricItem::getValue)
                    .orElse(null);
                break;
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getMetricValue(final String metricName, final AbstractLink urlData) {
        // The lookup key is the URL with its scheme removed and fully decoded, so the analytics
        // list must be keyed in the same form.
        final String normalizedUrl = uk.co.mivotor.utils.text.TextUtils2.urlDecodeFully(
            uk.co.mivotor.utils.urlops.UrlUtils.stripScheme(urlData.getUrl()));

        T value = null;
        final uk.co.mivotor.seospider.api.metrics2.ApiMetrics row = urlData.getOwner().getUrlStore()
            .getAnalyticsList().get(normalizedUrl);
        if (row != null) {
            value = (T) getMetricItem(row, metricName).map(GAMetricItem::getValue).orElse(null);
        }
        return value;
    }

    /**
     * Extracts the GAMetricItem with the given name from the row.
     */
    @SuppressWarnings("unchecked")
    private static Optional<GAMetricItem> getMetricItem(final uk.co.mivotor.seospider.api.metrics2.ApiMetrics row, final String metricName) {
        return Optional.ofNullable((GAMetricItem) row.get(metricName));
    }

}
