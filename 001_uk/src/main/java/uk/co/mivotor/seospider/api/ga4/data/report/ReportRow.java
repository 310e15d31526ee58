package uk.co.mivotor.seospider.api.ga4.data.report;

import java.util.List;

/**
 * One row of a report response: its dimension values and its metric values, each in the order of
 * the response's dimension and metric headers.
 */
public final class ReportRow {
    private final List<String> dimensionValues;
    private final List<String> metricValues;

    /**
     * The lists are kept as given, not copied, so later changes by the caller show through.
     */
    public ReportRow(List<String> dimensionValues, List<String> metricValues) {
        this.dimensionValues = dimensionValues;
        this.metricValues = metricValues;
    }

    /**
     * Held in the order of the response's dimension headers.
     */
    public final List<String> getDimensionValues() {
        return dimensionValues;
    }

    /**
     * A metric with no value in the response is held as null.
     */
    public final List<String> getMetricValues() {
        return metricValues;
    }

    @Override
    public final String toString() {
        return "ReportRow [dimensionValues=" + dimensionValues + ", metricValues=" + metricValues + "]";
    }
}
