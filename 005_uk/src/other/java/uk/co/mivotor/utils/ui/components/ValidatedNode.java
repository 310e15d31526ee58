package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.utils.ui.Validators;

/**
 * Interface for a node showing its valid state
 */
public interface ValidatedNode<T> {
    /**
     * A null validator turns validation off.
     */
    void setValidator(Validators.Validator<T> validator);

    void removeValidator();

    /**
     * Can be observed, so listeners can react when the state changes.
     */
    ReadOnlyBooleanProperty validProperty();
}
