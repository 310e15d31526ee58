/*
 * Describes one column of a PageSpeed export as a translated heading plus the Java type its cells
 * hold. Instances come only from the typed factories, each fixing T to String, Integer, Long,
 * Double or Float.
 */
package seo.spider.ui.pagespeed;

import uk.co.mivotor.seospider.i18n.Messages;

public final class ReportColumn<T> {

    private final String label;
    private final Class<T> type;

    private ReportColumn(final String labelKey, final Class<T> type) {
        // The key is translated once at construction, and only the translated text is stored, not
        // the key.
        this.label = Messages.translate(labelKey);
        this.type = type;
    }

    public static ReportColumn<String> ofString(String labelKey) {
        return new ReportColumn<>(labelKey, String.class);
    }

    public static ReportColumn<Integer> ofInteger(String labelKey) {
        return new ReportColumn<>(labelKey, Integer.class);
    }

    public static ReportColumn<Long> ofLong(String labelKey) {
        return new ReportColumn<>(labelKey, Long.class);
    }

    public static ReportColumn<Double> ofDouble(String labelKey) {
        return new ReportColumn<>(labelKey, Double.class);
    }

    public static ReportColumn<Float> ofFloat(String labelKey) {
        return new ReportColumn<>(labelKey, Float.class);
    }

    public String getLabel() {
        return label;
    }

    public Class<T> getType() {
        return type;
    }
}
