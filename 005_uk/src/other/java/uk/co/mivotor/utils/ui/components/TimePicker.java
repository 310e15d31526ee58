/*
 * Two wrapping integer spinners, for hours 0–23 and minutes 0–59, kept in sync with a LocalTime
 * property. Every spinner value change rebuilds the time through updateTime, so both user edits
 * and setValue reach localTimeProperty. getNode lays the same two spinners out with a colon label
 * between them.
 */
package uk.co.mivotor.utils.ui.components;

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

import uk.co.mivotor.utils.ui.javafx.util.SpinnerUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * A component for choosing a time
 */
public class TimePicker {
    private final Spinner<Integer> hoursSpinner;
    private final Spinner<Integer> minutesSpinner;
    /**
     * Holds null until the constructor's updateTime call.
     */
    private final ObjectProperty<LocalTime> localTime = new SimpleObjectProperty<>();

    public TimePicker(final LocalTime defaultTime) {
        hoursSpinner = createSpinner(23, defaultTime.getHour());
        minutesSpinner = createSpinner(59, defaultTime.getMinute());
        hoursSpinner.getStyleClass().add("sf_timepicker_hours");
        minutesSpinner.getStyleClass().add("sf_timepicker_minutes");
        // The default values are set when each Spinner is constructed, before its listener exists,
        // so the first time has to be computed explicitly.
        updateTime();
    }

    private Spinner<Integer> createSpinner(final int maxValue, final int defaultValue) {
        final Spinner<Integer> spinner = new Spinner<>(0, maxValue, defaultValue);
        SpinnerUtils.makeIntegerEditable(spinner, NumberFormat.zeroPad(2));
        // Wrapping does not carry: stepping minutes up from 59 gives 0 without changing the hour.
        spinner.getValueFactory().setWrapAround(true);
        spinner.valueProperty().addListener(o -> updateTime());
        return spinner;
    }

    public LocalTime getTime() {
        return localTime.get();
    }

    public ReadOnlyObjectProperty<LocalTime> localTimeProperty() {
        return localTime;
    }

    /**
     * Each setter fires its own listener, so for a moment the property holds the new hour with the
     * old minute.
     */
    public void setValue(final LocalTime time) {
        hoursSpinner.getValueFactory().setValue(time.getHour());
        minutesSpinner.getValueFactory().setValue(time.getMinute());
    }

    public Node getNode() {
        // A node can have only one parent, so calling this again moves the spinners into the
        // newest box.
        final HBox box = new HBox();
        box.getChildren().add(hoursSpinner);
        box.getChildren().add(new Label(":"));
        box.getChildren().add(minutesSpinner);
        box.setAlignment(Pos.BASELINE_LEFT);
        return box;
    }

    private void updateTime() {
        try {
            // An out-of-range value typed into a spinner makes LocalTime.of throw
            // DateTimeException.
            localTime.set(LocalTime.of(hoursSpinner.getValue(), minutesSpinner.getValue()));
        } catch (final DateTimeException e) {
            // Invalid time; keep the previous value
        }
    }
}
