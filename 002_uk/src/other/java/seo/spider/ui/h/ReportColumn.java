/*
 * Pairs a report column's localised heading with the Java type of its values. The static factories
 * fix that type, so callers pass only a message key.
 */
package seo.spider.ui.h;

import uk.co.mivotor.seospider.w.Messages;

/**
 * A report column with its localised heading and value type.
 */
public final class ReportColumn<T> {

    private final String label;
    private final Class<T> type;

    /**
     * The key is resolved to heading text once, here, so later lookups of the label do not consult
     * the bundle again.
     */
    private ReportColumn(String labelKey, Class<T> type) {
        this.label = Messages.get(labelKey);
        this.type = type;
    }

    public static ReportColumn<String> ofString(String label) {
        return new ReportColumn<>(label, String.class);
    }

    public static ReportColumn<Integer> ofInteger(String label) {
        return new ReportColumn<>(label, Integer.class);
    }

    public static ReportColumn<Long> ofLong(String label) {
        return new ReportColumn<>(label, Long.class);
    }

    public static ReportColumn<Double> ofDouble(String label) {
        return new ReportColumn<>(label, Double.class);
    }

    public static ReportColumn<Float> ofFloat(String label) {
        return new ReportColumn<>(label, Float.class);
    }

    public String getLabel() {
        return label;
    }

    public Class<T> getType() {
        return type;
    }
}
