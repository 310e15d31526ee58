/*
 * Holds a metric tree entry's display name, its attached value and its initial selected state,
 * with no setters. toString returns the name, so tree cells show it as the label.
 */
package seo.spider.metric;

public final class MetricCheckboxData {

    private final String name;
    private final Object value;
    private final boolean selected;

    public MetricCheckboxData(final String metricName, final Object metricData, final boolean selectedState) {
        name = metricName;
        value = metricData;
        selected = selectedState;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final Object getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return name;
    }
}
