/*
 * Shows one Ahrefs metric for a link as a table column. The header and description are both built
 * from the metric's category text and its URL mode. The cell value comes from MetricValueResolver.
 * formatValue turns that value into a grouped whole number and relies on the runtime value class
 * matching the metric's column type. Metrics whose API name starts with "cost" get a dollar
 * prefix.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class AhrefsMetricColumn extends AbstractColumnData{

    private static final int WIDTH = 200;
    private static final String COST = "cost";

    private final AhrefsMetricsItem metric;

    public AhrefsMetricColumn(AhrefsMetricsItem metric) {
        // The same built string serves as both header and description; buildTitle must be static
        // because it runs before the metric field is set.
        super(buildTitle(metric.id142006137(), metric.id()),
                buildTitle(metric.id142006137(), metric.id()),
                WIDTH);
        this.metric = metric;
    }

    @Override
    public Class<?> getType() {
        return this.metric.getColType();
    }

    @Override
    protected Object getValue(AbstractLink input) {
        return uk.co.mivotor.seospider.api.ahrefs.MetricValueResolver.id1986286646(input, metric);
    }

    @Override
    public String formatValue(Object value) {
        // The value must be non-null and of the metric's column type, or unboxing throws; Float is
        // rounded to the nearest long (12.6 becomes 13), Integer and Long are widened unchanged,
        // and any other type throws AssertionError.
        long longValue;
        if (this.metric.getColType().equals(Float.class)) {
            longValue = Math.round((float) value);
        } else if (this.metric.getColType().equals(Integer.class)) {
            longValue = (int) value;
        } else if (this.metric.getColType().equals(Long.class)) {
            longValue = (long) value;
        } else {
            throw new AssertionError("Unhandled type " + this.metric.getColType());
        }

        String result = uk.co.mivotor.utils.utils.NumberFormats.id142006137.format(longValue);

        // cost metrics are shown as dollar amounts
        if (this.metric.getApiName().startsWith(COST)) {
            result = "$" + result;
        }

        return result;
    }

    /**
     * Produces "Ahrefs <category> - <mode text>"; for category "Domain" that is "Ahrefs Domain - "
     * followed by the text the URL mode returns.
     */
    public static String buildTitle(String category, AhrefsUrlMode ahrefsMetricsItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("Ahrefs ");
        sb.append(category);
        sb.append(" - ");
        sb.append(ahrefsMetricsItem.id185793919());
        return sb.toString();
    }
}
