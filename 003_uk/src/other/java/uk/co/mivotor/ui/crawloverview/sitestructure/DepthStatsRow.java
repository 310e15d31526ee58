/*
 * Holds one row of the depth statistics table as JavaFX properties. DepthStatsTableView can then
 * change the count and percentage in place, and the bound cells update without the row being
 * replaced.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

final class DepthStatsRow {
    private final SimpleStringProperty label;
    private final SimpleIntegerProperty count;
    private final SimpleStringProperty percentage;

    DepthStatsRow(final int depth, final int count, final String percentage) {
        // Only depth 10 gets a trailing "+", giving "10+"; any other depth is its plain number,
        // e.g. 3 gives "3".
        this.label = new SimpleStringProperty(Integer.toString(depth) + (depth == 10 ? "+" : ""));
        this.count = new SimpleIntegerProperty(count);
        this.percentage = new SimpleStringProperty(percentage);
    }

    final SimpleStringProperty labelProperty() {
        return this.label;
    }

    final int getCount() {
        return this.count.get();
    }

    final void setCount(final int count) {
        this.count.set(count);
    }

    final SimpleIntegerProperty countProperty() {
        return count;
    }


    final String getPercentage() {
        return this.percentage.get();
    }

    public final void setPercentage(final String percentage) {
        this.percentage.set(percentage);
    }

    final SimpleStringProperty percentageProperty() {
        return this.percentage;
    }

    @Override
    public final int hashCode()  {
        // hashCode throws even though equals is overridden, so rows must not be placed in
        // hash-based collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DepthStatsRow row)) {
            return false;
        }

        // Compares the current values of all three properties; setDepth uses this to skip updating
        // rows that have not changed.
        return Objects.equals(this.label.get(), row.label.get()) && this.count.get() == row.count.get() && Objects.equals(this.percentage.get(), row.percentage.get());
    }
}
