/*
 * Holds two integer counters in JavaFX properties, starting at 0. Each increment reads the current
 * value and writes it back plus one. Only the plain int values are exposed, not the properties.
 */
package uk.co.mivotor.utils.W.a;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

public final class Counters {
    private final IntegerProperty firstCount = new SimpleIntegerProperty();
    private final IntegerProperty secondCount = new SimpleIntegerProperty();

    public final int getFirstCount() {
        return this.firstCount.get();
    }

    public final int getSecondCount() {
        return this.secondCount.get();
    }

    public final void incrementFirstCount() {
        this.firstCount.set(this.firstCount.get() + 1);
    }

    public final void incrementSecondCount() {
        this.secondCount.set(this.secondCount.get() + 1);
    }
}
