package uk.co.mivotor.ui.javafx;

import java.util.Objects;

import javafx.beans.value.ObservableValue;

import uk.co.mivotor.utils.utils.DateRange;

/**
 * Records each date-range change in the navigation bar's history, so its previous and next
 * buttons can step back through the ranges. The bar removes this listener while it applies a
 * range itself, so only changes made elsewhere are recorded.
 */
final class NavigationHistoryListener implements UiChangeListener<DateRange> {

    /**
     * The bar that owns the history list and the previous and next buttons this listener
     * refreshes.
     */
    private final NavigationBar owner;

    NavigationHistoryListener(final NavigationBar owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public void changed(final ObservableValue<? extends DateRange> observable, final DateRange oldRange,
                        final DateRange newRange) {
        if (owner.state.isEmpty()) {
            // The range shown before the first change becomes the first entry to go back to.
            owner.state.add(oldRange);
        }
        // An equal range adds no entry and leaves the buttons alone, so history never holds two
        // equal steps in a row. oldRange must not be null, as equals is called on it.
        if (!oldRange.equals(newRange)) {
            owner.state.add(newRange);
            owner.updateButtons();
        }
    }
}
