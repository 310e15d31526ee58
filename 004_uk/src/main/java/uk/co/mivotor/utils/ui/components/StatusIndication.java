/*
 * Keeps a validity flag together with a fixed-width label that shows a green or red symbol, plus a
 * tooltip carrying the reason when invalid. setValid and setInvalid always change the flag and the
 * label together, and callers place the label from getComponent in their own layout.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class StatusIndication {
	private BooleanProperty valid = new SimpleBooleanProperty(true);

	private final Label indicatorLabel;

	/**
	 * Private, so instances come only from the factory, which starts them in the valid state.
	 */
	private StatusIndication() {
		indicatorLabel = new Label();
		indicatorLabel.setPrefWidth(20);
	}

	public static StatusIndication createValidStatusIndication() {
		StatusIndication statusIndication = new StatusIndication();
		statusIndication.setValid();
		return statusIndication;
	}

	public void setVisible(boolean visible) {
		indicatorLabel.setVisible(visible);
	}

	public void setValid() {
		valid.set(true);
		setIndicator("\u2714", Color.GREEN, "");
	}

	public void setInvalid(String reason) {
		valid.set(false);
		setIndicator("\u2716", Color.RED, reason);
	}

	public ReadOnlyBooleanProperty validProperty() {
		return valid;
	}

	public Node getComponent() {
		return indicatorLabel;
	}

	private void setIndicator(String text, Color color, String tooltipText) {
		indicatorLabel.setText(text);
		indicatorLabel.setFont(new Font(20));
		indicatorLabel.setTextFill(color);

		// An empty reason removes any earlier tooltip, so setInvalid("") shows the red symbol with
		// no hover text.
		indicatorLabel.setTooltip(tooltipText.isEmpty() ? null : ComponentFactory.createTooltip(tooltipText));
	}
}
