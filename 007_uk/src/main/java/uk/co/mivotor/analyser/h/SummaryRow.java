package uk.co.mivotor.analyser.h;

/**
 * A row of summary information for display at the top of a report.
 */
public final class SummaryRow {

    private final String label;
    private final String value;

    /**
     * Both values are written as a two-cell row above the report's column headers. No null check
     * is made here.
     */
    public SummaryRow(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public final String label() {
        return label;
    }

    public final String value() {
        return value;
    }
}
