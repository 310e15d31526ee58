/*
 * Row model for the response times table: range text, URL count and percentage text, each held in
 * a JavaFX property so that cells bound to those properties refresh when a setter is called.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

final class ResponseTimeRow {

    /**
     * Bucket label such as "3 - 4" or "10+", as built by ResponseTimesTable.
     */
    private final SimpleStringProperty range;
    private final SimpleIntegerProperty count;
    private final SimpleStringProperty percentage;

    ResponseTimeRow(String range, int count, String percentage) {
        this.range = new SimpleStringProperty(range);
        this.count = new SimpleIntegerProperty(count);
        this.percentage = new SimpleStringProperty(percentage);
    }

    final void setRange(String range) {
        this.range.set(range);
    }

    final String getRange() {
        return range.get();
    }

    final SimpleStringProperty rangeProperty() {
        return range;
    }

    final void setCount(int count) {
        this.count.set(count);
    }

    final int getCount() {
        return count.get();
    }

    final SimpleIntegerProperty countProperty() {
        return count;
    }

    final void setPercentage(String percentage) {
        this.percentage.set(percentage);
    }

    final String getPercentage() {
        return this.percentage.get();
    }

    final SimpleStringProperty percentageProperty() {
        return this.percentage;
    }

    /**
     * Any attempt to hash a row throws, so rows cannot serve as HashMap keys or HashSet members.
     */
    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ResponseTimeRow)) {
            return false;
        }
        ResponseTimeRow row = (ResponseTimeRow) object;
        // Compares the three property fields pair by pair; ResponseTimesTable.update uses this to
        // decide whether an existing row needs rewriting.
        return Objects.equals(range, row.range) && Objects.equals(count, row.count) && Objects.equals(percentage, row.percentage);
    }
}
