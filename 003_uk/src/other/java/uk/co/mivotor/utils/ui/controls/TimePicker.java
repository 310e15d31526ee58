package uk.co.mivotor.utils.ui.controls;

import java.time.DateTimeException;
import java.time.LocalTime;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.ui.helpers.nodes.SpinnerHelper;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * A simple control to facilitate the picking of a specific time of day.
 */
public final class TimePicker {

    private final Spinner<Integer> hoursSpinner;

    private final Spinner<Integer> minutesSpinner;

    private final ObjectProperty<LocalTime> time = new SimpleObjectProperty<>();

    /**
     * Builds a {@code TimePicker} control.
     *
     * @param defaultTime the default time displayed.
     */
    public TimePicker(final LocalTime defaultTime) {

        // Spinners run from 0 to 23 for hours and 0 to 59 for minutes, so every combination is a
        // valid LocalTime.
        hoursSpinner = createSpinner(23, defaultTime.getHour());
        minutesSpinner = createSpinner(59, defaultTime.getMinute());
        hoursSpinner.getStyleClass().add("sf_timepicker_hours");
        minutesSpinner.getStyleClass().add("sf_timepicker_minutes");
        // Called once here because the spinner listeners only fire on later value changes.
        syncTime();
    }

    /**
     * @return the currently-selected time from this {@code TimePicker}.
     */
    public final LocalTime getTime() {
        return time.get();
    }

    /**
     * @return the {@code ReadOnlyObjectProperty<LocalTime>} backing this control.
     */
    public final ReadOnlyObjectProperty<LocalTime> timeProperty() {
        return time;
    }

    /**
     * Sets the time displayed by this control.
     *
     * @param newTime the time to display.
     */
    public final void setTime(final LocalTime newTime) {

        // Each setValue fires syncTime separately, so the hour is briefly paired with the old
        // minute before the minute updates.
        hoursSpinner.getValueFactory().setValue(newTime.getHour());
        minutesSpinner.getValueFactory().setValue(newTime.getMinute());
    }

    /**
     * @return the {@link Node} that should be used to display the control.
     */
    public final Node buildNode() {

        final HBox result = new HBox();
        result.getChildren().add(hoursSpinner);
        result.getChildren().add(new Label(":"));
        result.getChildren().add(minutesSpinner);
        result.setAlignment(Pos.BASELINE_LEFT);
        return result;
    }

    private Spinner<Integer> createSpinner(final int max, final int startAt) {
        final Spinner<Integer> result = new Spinner<>(0, max, startAt);
        SpinnerHelper.format(result, NumberFormats.formatter(2));
        // Wrap-around lets minute 59 step up to 0 without carrying into the hour.
        result.getValueFactory().setWrapAround(true);
        result.valueProperty().addListener(observable -> syncTime());
        return result;
    }

    private void syncTime() {

        // On a DateTimeException the property keeps its last valid time rather than failing.
        try {
            time.set(LocalTime.of(hoursSpinner.getValue(), minutesSpinner.getValue()));
        } catch (final DateTimeException ex) {
            // the previous time is kept
        }
    }
}
