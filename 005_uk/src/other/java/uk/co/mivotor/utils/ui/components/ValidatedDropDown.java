/*
 * A drop-down with a status indicator on its right that validates the selected item's toString
 * text. Every path that can change the selection (user action, setItems, setSelectedItem,
 * selectFirst, setValidator) ends in updateStatus. updateStatus sets both the indicator and
 * selectedItemProperty. selectedItemProperty only carries selections that pass validation and
 * falls back to the initial item otherwise, while getSelectedItem still returns the drop-down's
 * actual choice.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * The type parameter of ValidatedNode is String because validators see the item's text, not the
 * item itself.
 */
public class ValidatedDropDown<T> implements ValidatedNode<String> {
    private final DropDown<T> dropDown;
    private final T initialItem;
    /**
     * Starts as initialItem without being validated.
     */
    private final ObjectProperty<T> selectedItemProperty = new SimpleObjectProperty<>();
    private final StatusIndication statusIndication = StatusIndication.createValidStatusIndication();
    private final BorderPane container = new BorderPane();
    /**
     * Null means no validation is applied.
     */
    private Validators.Validator<String> validator;

    public ValidatedDropDown(final T initialItem, final List<T> items) {
        this.initialItem = initialItem;
        this.selectedItemProperty.set(initialItem);

        dropDown = new DropDown<>(items);
        dropDown.setFillWidth();
        dropDown.setOnAction(evt -> updateStatus());

        container.setCenter(dropDown.getNode());

        final Node statusIndicationComponent = statusIndication.getComponent();
        BorderPane.setMargin(statusIndicationComponent, new Insets(0, 0, 0, 5));
        // A 5-pixel left margin separates the indicator from the drop-down.
        container.setRight(statusIndicationComponent);
    }

    public void setItems(final List<T> items) {
        dropDown.setItems(items);
        updateStatus();
    }

    public Node getNode() {
        return container;
    }

    public void setSelectedItem(final T item) {
        dropDown.setSelectedItem(item);
        updateStatus();
    }

    public void selectFirst() {
        dropDown.selectFirst();
        updateStatus();
    }

    public Optional<T> getSelectedItem() {
        return Optional.ofNullable(dropDown.getSelectedItem());
    }

    public List<T> getItemsUnmodifiable() {
        return dropDown.getItemsUnmodifiable();
    }

    public void setTooltip(final String text) {
        dropDown.setTooltip(text);
    }

    public ObjectProperty<T> selectedItemProperty() {
        return selectedItemProperty;
    }

    @Override
    public void setValidator(final Validators.Validator<String> validator) {
        this.validator = validator;
        updateStatus();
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

    private void updateStatus() {
        // With no validator, the indicator is hidden and every selection is treated as valid and
        // published.
        if (validator == null) {
            statusIndication.setVisible(false);
            setValidState();
            return;
        }

        final T item = dropDown.getSelectedItem();
        // A missing selection is validated as an empty string.
        final String selectedItem = item == null ? "" : item.toString();

        final BooleanWithReason result = validator.apply(selectedItem);

        if (result.isTrue()) {
            setValidState();
        } else {
            setInvalidState(result.getReason());
        }

        final boolean isValidWhenEmpty = validator != null && validator.apply("").isTrue();

        // The indicator is hidden only when the validator accepts "" and the selected text is
        // empty. For example, if the validator accepts "": with no selection it is hidden, and
        // with item "A" it is shown.
        statusIndication.setVisible(!isValidWhenEmpty || !selectedItem.isEmpty());
    }

    private void setValidState() {
        statusIndication.setValid();
        selectedItemProperty.set(dropDown.getSelectedItem());
    }

    private void setInvalidState(final String reason) {
        statusIndication.setInvalid(reason);
        // Rejected selections revert the published value to the initial item.
        selectedItemProperty.set(initialItem);
    }
}
