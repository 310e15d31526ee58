/*
 * Holds one table row: a label, a URL count and a percentage string. Each value sits in a JavaFX
 * property, so table cells bound to it see changes made through the setters.
 */
package uk.co.mivotor.ui.crawloverview.c;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * hashCode always throws UnsupportedOperationException, so a row cannot go into a HashSet or serve
 * as a HashMap key.
 */
final class ResponseTimeRow {
    private final SimpleStringProperty label;
    private final SimpleIntegerProperty urlCount;
    private final SimpleStringProperty percentage;

    ResponseTimeRow(final String label, final int urlCount, final String percentage) {
        this.label = new SimpleStringProperty(label);
        this.urlCount = new SimpleIntegerProperty(urlCount);
        this.percentage = new SimpleStringProperty(percentage);
    }

    final void setLabel(final String label) {
        this.label.set(label);
    }

    final String getLabel() {
        return label.get();
    }

    /**
     * Returns the field itself, so a column that binds to it sees later setLabel calls.
     */
    final SimpleStringProperty labelProperty() {
        return label;
    }

    final void setUrlCount(final int urlCount) {
        this.urlCount.set(urlCount);
    }

    final int getUrlCount() {
        return urlCount.get();
    }

    final SimpleIntegerProperty urlCountProperty() {
        return urlCount;
    }

    final void setPercentage(final String percentage) {
        this.percentage.set(percentage);
    }

    final String getPercentage() {
        return percentage.get();
    }

    final SimpleStringProperty percentageProperty() {
        return percentage;
    }

    @Override
    public final int hashCode() {
        // Any call throws, and that includes the hashing done inside hash-based collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ResponseTimeRow)) return false;
        // Compares the three property objects with Objects.equals, not the values they currently
        // hold through get().
        final ResponseTimeRow other = ResponseTimeRow.class.cast(o);
        return Objects.equals(label, other.label)
               && Objects.equals(urlCount, other.urlCount)
               && Objects.equals(percentage, other.percentage);
    }
}
