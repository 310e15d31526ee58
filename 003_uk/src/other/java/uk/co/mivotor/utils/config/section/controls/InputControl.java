/*
 * Holds the spinner and optional label shared by the numeric spinner controls. A subclass first
 * assigns spinner, then calls init, then setupLabel. init sets the ID and disabled state, adds the
 * change listener and builds a range tooltip. setupLabel reuses that tooltip, so calling it
 * earlier would leave the label without one. buildPane requires the label.
 */
package uk.co.mivotor.utils.config.section.controls;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

public abstract class InputControl<T extends Number> {

	/**
	 * Package-private so that subclass constructors in this package can assign it before calling
	 * init.
	 */
	Spinner<T> spinner;

	private Label label = null;
	private Tooltip tooltip;

	public final Pane buildPane() {
		if (label == null) {
			throw new IllegalStateException("Cannot create spinner pane without label");
		}
		return ControlFactory.createHorizontalPair(label, spinner);
	}

	public final Spinner<T> getSpinner() {
		return spinner;
	}

	public final Label getLabel() {

		return label;
	}

	protected final void init(String controlId, String setting, boolean disabled, VoidCallback onChanged, ChangeListener<T> additionalListener, String tooltip, T value, T max) {

		// When controlId is null, the ID falls back to a CSS ID derived from setting.
		spinner.setId(Objects.requireNonNullElseGet(controlId, () -> CssIds.toCssId(setting)));
		spinner.setDisable(disabled);

		// The general onChanged callback runs before the optional extra listener on every value
		// change.
		spinner.valueProperty().addListener((o1, oldVal, newVal) -> {
			onChanged.call();

			if (additionalListener != null) {
				additionalListener.changed(o1, oldVal, newVal);
			}
		});

		final StringBuilder tooltipText = new StringBuilder();
		// Blank text is skipped, so the tooltip then holds only the range line.
		if (tooltip != null && !tooltip.isBlank()) {
			tooltipText.append(tooltip).append("\n");
		}

		// the type's maximum value marks a spinner without an upper bound
		final boolean hasMax = (max instanceof Double)
							   ? ((Double) max) != Double.MAX_VALUE
							   : max.intValue() != Integer.MAX_VALUE;

		// Example: an Integer max of Integer.MAX_VALUE gives the no-max message with only the
		// formatted value. A max of 100 gives the range message with the value and 100. The range
		// uses the initial value, not min.
		if (!hasMax) {
			tooltipText.append(Messages.get("input_contols.number_spinner.no_max.tooltip",
				NumberFormats.formatter.format(value)));
		} else {
			tooltipText.append(Messages.get("input_contols.number_spinner.range.tooltip",
				NumberFormats.formatter.format(value),
				NumberFormats.formatter.format(max)));
		}
		// Stored in a field so that setupLabel can attach the same tooltip to the label.
		this.tooltip = Controls.createTooltip(tooltipText.toString(), 400.0);
		spinner.setTooltip(this.tooltip);
	}

	protected final void setupLabel(@Nullable String labelText) {

		// A null text leaves label null, and buildPane then throws IllegalStateException.
		if (labelText != null) {
			this.label = new Label(labelText);
			label.setTooltip(this.tooltip);
		}
	}
}
