/*
 * Pairs a full-width DropDown with a StatusIndication in a BorderPane and checks the selected
 * item's toString text against a Validator. Each method that changes the items or selection, and
 * the action handler that setValidator installs, calls refreshStatus, which sets the indicator's
 * state and visibility. With no validator the indicator is hidden and reports valid.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/*
   DropDown with a status indicator. Validator can be applied like for
   a valid "text" input, except that the "text" for the validator
   will be the toString value for the item object types in the dropDown.
*/
public class ValidatedDropDown<T> implements ValidatedNode {
	private final DropDown<T> dropDown;
	private final StatusIndication statusIndication;
	private final BorderPane pane;

	private Validators.Validator validator;

	public ValidatedDropDown(List<T> options) {
		statusIndication = StatusIndication.createValidStatusIndication();
		pane = new BorderPane();
		dropDown = new DropDown<>(options);
		dropDown.setFillWidth();
		// flexi-width for dropdown
		pane.setCenter(dropDown.getNode());
		Node statusIcon = statusIndication.getComponent();
		BorderPane.setMargin(statusIcon, new Insets(0, 0, 0, 5));
		pane.setRight(statusIcon);
	}

	public void setItems(List<T> items) {
		dropDown.setItems(items);
		refreshStatus();
	}


	public Node getNode() {
		return pane;
	}


	public void setSelectedItem(T selectedItem) {
		dropDown.setSelectedItem(selectedItem);
		refreshStatus();
	}

	public void selectFirst() {
		dropDown.selectFirst();
		refreshStatus();
	}

	public Optional<T> getSelectedItem() {
		return Optional.ofNullable(dropDown.getSelectedItem());
	}

	public void setTooltip(String tooltip) {
		dropDown.setTooltip(tooltip);
	}

	@Override
	public void setValidator(Validators.Validator validator) {
		this.validator = validator;

		// The handler stays installed after removeValidator; refreshStatus then takes its
		// no-validator branch.
		dropDown.setOnAction(event -> refreshStatus());

		refreshStatus();
	}

	@Override
	public void removeValidator() {
		setValidator(null);
	}

	@Override
	public ReadOnlyBooleanProperty validProperty() {
		return statusIndication.validProperty();
	}

	public boolean isValid() {
		return statusIndication.validProperty().get();
	}

	private void refreshStatus() {
		if (validator == null) {
			statusIndication.setVisible(false);
			statusIndication.setValid();
		}
		else {
			T selection = dropDown.getSelectedItem();
			// No selection is validated as the empty string.
			String value = selection == null
					? ""
					: selection.toString();

			BooleanWithReason validatorResult = validator.apply(value);
			if (validatorResult.isTrue()) {
				statusIndication.setValid();
			}
			else {
				showError(validatorResult.getReason());
			}

			// A validator that accepts the empty string marks the field as optional: with nothing
			// selected the indicator is hidden. One that rejects it shows the red symbol even
			// before any choice is made.
			boolean emptyValid = validator != null && validator.apply("").isTrue();
			statusIndication.setVisible(!emptyValid || !value.isEmpty());
		}
	}

	private void showError(String errorMessage) {
		statusIndication.setInvalid(errorMessage);
	}
}
