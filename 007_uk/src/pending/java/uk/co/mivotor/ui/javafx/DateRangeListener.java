/*
 * Forwards date range changes to a DateRangeDropdown's id1162298492 member, then calls
 * id2067973746 when the range actually changed.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.mivotor.utils.utils.DateRange;

public final class DateRangeListener implements ChangeListener<DateRange> {

    private DateRangeDropdown owner;

    DateRangeListener(DateRangeDropdown owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    private void handleChange(DateRange oldRange, DateRange newRange) {
        // The old range is passed on only when id1792046545 returns true, and before any new
        // range.
        if (owner.id1162298492.id1792046545()) {
            owner.id1162298492.id1162298492(oldRange);
        }
        // Equal ranges skip both calls; a null oldRange throws here.
        if (!oldRange.equals(newRange)) {
            owner.id1162298492.id1162298492(newRange);
            owner.id2067973746();
        }
    }

    @Override
    public void changed(ObservableValue<? extends DateRange> observable, DateRange oldRange, DateRange newRange) {
        handleChange(oldRange, newRange);
    }
}
