/*
 * Builds a ControlsFX text field with a clear button in its right slot. Releasing the mouse on the
 * button empties the field, and the button is shown only while the field is editable.
 */
package uk.co.mivotor.utils.W.b;

import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.textfield.CustomTextField;

public class ClearableField {
	
	private final CustomTextField textField = new CustomTextField();
	
	private final StackPane clearButton;
	
	public ClearableField() {
		// Prepare the text field
		textField.getStyleClass().add("clearable-field");
		// Prepare the clear button
		final Region graphic = new Region();
		graphic.getStyleClass().addAll("graphic");
		clearButton = new StackPane(graphic);
		clearButton.getStyleClass().addAll("clear-button");
		// Starts fully transparent, so the button is invisible at first even though it is laid
		// out.
		clearButton.setOpacity(0);
		clearButton.setOnMouseReleased(_event -> textField.clear());
		// Binding both managed and visible makes a read-only field hide the button and give back
		// its space.
		clearButton.managedProperty().bind(textField.editableProperty());
		clearButton.visibleProperty().bind(textField.editableProperty());
		textField.rightProperty().set(clearButton);
		
		// Hide or show clear button
		textField.textProperty().addListener(new id245936864(clearButton));
	}
	
	public final CustomTextField getTextField() {
		return textField;
	}
	
	public final StackPane getClearButton() {
		return clearButton;
	}
	
	public final void setId(final String id) {
		this.textField.setId(id);
	}
}
