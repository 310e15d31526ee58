/*
 * Displays one Ahrefs metric as a table column. The metric supplies the label, the value type and
 * the API name. MetricValueResolver fetches each link's value, and format renders numbers in the
 * user number format, adding a dollar sign for cost metrics.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.ahrefs.MetricValueResolver;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class AhrefsCostColumn extends AbstractColumnData {

    private final AhrefsMetricsItem metric;

    /**
     * Both name arguments come from buildLabel, so the column's label and key are the same text.
     */
    public AhrefsCostColumn(AhrefsMetricsItem metric) {
        super(
                buildLabel(metric.getUserFacingName(), metric.getRequestLevel()),
                buildLabel(metric.getUserFacingName(), metric.getRequestLevel()),
                DEFAULT_WIDTH
        );
        this.metric = metric;
    }

    private static final int DEFAULT_WIDTH = 200;
    private static final String costKey = "cost";

    @Override
    public final Class<?> getValueType() {
        return metric.getColType();
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        return MetricValueResolver.resolve(acd, metric);
    }

    @Override
    public final String format(final Object value) {
        // A number is formatted first and then prefixed with $ when the metric's API name contains
        // cost. A string passes through unchanged, and any other type raises AssertionError.
        return switch (value) {
            case Number n -> {
                String formatted = NumberFormat.USER.format(n);
                if (metric.getApiName().contains(costKey)) {
                    formatted = "$" + formatted;
                }
                yield formatted;
            }
            case String s -> s;
            default -> throw new AssertionError("Unhandled type " + value.getClass().getName());
        };
    }

    /**
     * Joins Ahrefs, the label, a dash and the scope's short name, so label Traffic with short name
     * Exact gives "Ahrefs Traffic - Exact".
     */
    public static String buildLabel(String label, AhrefsUrlMode scope) {
        return "Ahrefs " + label + " - " + scope.getShortName();
    }

}
