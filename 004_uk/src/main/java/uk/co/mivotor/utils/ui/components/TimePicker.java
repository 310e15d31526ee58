/*
 * Builds a 24-hour time chooser from two wrapping integer spinners and publishes the combined time
 * as a read-only property. Each spinner's value change rebuilds the LocalTime from both spinners,
 * so user edits and setValue go through the same path. getNode places the spinners in a new HBox
 * on every call.
 */
package uk.co.mivotor.utils.ui.components;

import java.time.LocalTime;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

public class TimePicker {
	private final Spinner<Integer> hourSpinner;
	private final Spinner<Integer> minuteSpinner;
	private final ObjectProperty<LocalTime> value = new SimpleObjectProperty<>();

	public TimePicker(LocalTime time) {
		hourSpinner = createSpinner(23, time.getHour());
		minuteSpinner = createSpinner(59, time.getMinute());

		hourSpinner.getStyleClass().add("sf_timepicker_hours");
		minuteSpinner.getStyleClass().add("sf_timepicker_minutes");

		// Follows both spinners, so listeners hear of every change of hour or minute.
		value.set(readSpinners());
		// Both listeners invalidate nothing themselves; they recompute from both spinners, so the
		// hour listener still reads the current minute and the minute listener the current hour.
		hourSpinner.valueProperty().addListener(observable -> value.set(readSpinners()));
		minuteSpinner.valueProperty().addListener(observable -> value.set(readSpinners()));
	}

	public LocalTime getTime() {
		// Reading the property validates it again, so its next change is reported to listeners.
		return value.get();
	}

	public ReadOnlyObjectProperty<LocalTime> valueProperty() {
		return value;
	}

	public void setValue(LocalTime time) {
		// Hour is set before minute, so listeners can see a mixed time: going from 10:30 to 11:45
		// reports 11:30 first, then 11:45.
		hourSpinner.getValueFactory().setValue(time.getHour());
		minuteSpinner.getValueFactory().setValue(time.getMinute());
	}

	public Node getNode() {
		// A JavaFX node has one parent, so calling this again moves the same spinners into the new
		// box and leaves the earlier one without them.
		HBox hBox = new HBox();
		hBox.getChildren().add(hourSpinner);
		hBox.getChildren().add(new Label(":"));
		hBox.getChildren().add(minuteSpinner);

		hBox.setAlignment(Pos.BASELINE_LEFT);
		return hBox;
	}

	private LocalTime readSpinners() {
		return LocalTime.of(hourSpinner.getValue(), minuteSpinner.getValue());
	}

	private static Spinner<Integer> createSpinner(int max, int initialValue) {
		Spinner<Integer> spinner = new Spinner<>(0, max, initialValue);
		spinner.setMaxWidth(60);
		SpinnerFormatting.setupIntegerSpinner(spinner);
		// Wrapping stays within a spinner: stepping minutes up from 59 gives 0 without changing
		// the hour.
		spinner.getValueFactory().setWrapAround(true);
		return spinner;
	}
}
