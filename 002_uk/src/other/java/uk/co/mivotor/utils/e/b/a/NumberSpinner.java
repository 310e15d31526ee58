/*
 * Base for numeric spinner wrappers. A subclass constructor assigns spinner, then calls init to
 * set the id, disabled state, change listener and range tooltip. It then calls setLabel, which
 * gives the optional label that same tooltip. createPane places the label and spinner side by side
 * and needs the label to exist.
 */
package uk.co.mivotor.utils.e.b.a;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.q.id142006137;
import uk.co.mivotor.utils.utils.id1822181302;

public abstract class NumberSpinner<T extends Number> {
	
	/**
	 * Stays null when no name was given, and then createPane throws.
	 */
	@Nullable private Label label = null;
	Spinner<T> spinner;
	private Tooltip tooltip;
	
	public final Pane createPane() {
		if(label == null) {
			 throw new IllegalStateException("Cannot create spinner pane without label");
		}
		return InputControls.hbox(label, spinner);
	}
	
	public final Spinner<T> getSpinner() {
		return spinner;
	}
	
	/** @return The label, or null if one wasn't set */
	@Nullable
	public final Label getLabel() {
		return label;
	}

	protected final void init(@Nullable String id, String name, boolean disabled, id142006137 callback, ChangeListener<T> listener, @Nullable String tooltipText, T min, T max) {
		// Without an explicit id, one is derived from the name.
		spinner.setId(Objects.requireNonNullElseGet(id, () -> uk.co.mivotor.utils.V.id.id1986286646(name)));
		spinner.setDisable(disabled);
		// The shared callback runs on every value change, before the optional per-spinner
		// listener.
		ChangeListener<T> updateListener = (v,o,n) -> {
			callback.call();
			if(listener != null) {
				listener.changed(v, o, n);
			}
		};
		spinner.valueProperty().addListener(updateListener);
		
		var tooltipString = new StringBuilder();
		// Blank tooltip text is skipped, so the range line starts the tooltip with no empty first
		// line.
		if(tooltipText != null && !tooltipText.isBlank()) {
			tooltipString.append(tooltipText).append("\n");
		}
		// A max equal to the type's largest value counts as no upper bound; for example, min 0
		// with max Integer.MAX_VALUE picks the no-max text. Non-Double types compare intValue()
		// with Integer.MAX_VALUE.
		boolean unlimitedUpper = (max instanceof Double) ? 
				((Double) max).doubleValue() == Double.MAX_VALUE : 
					max.intValue() == Integer.MAX_VALUE;
		
		if(unlimitedUpper) {
			tooltipString.append(uk.co.mivotor.utils.w.id142006137.id1986286646("input_contols.number_spinner.no_max.tooltip", id1822181302.id142006137.format(min)));
		} else {
			tooltipString.append(uk.co.mivotor.utils.w.id142006137.id1986286646("input_contols.number_spinner.range.tooltip", id1822181302.id142006137.format(min), id1822181302.id142006137.format(max)));
		}
		
		this.tooltip = id762949364.id1986286646(tooltipString.toString(), 400);
		spinner.setTooltip(tooltip);
	}
	
	protected final void setLabel(@Nullable String name) {
		if(name != null) {
			label = new Label(name);
			// Reuses the tooltip made in init, so init must run first or the label gets no
			// tooltip.
			label.setTooltip(tooltip);
		}
	}
}
