package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.utils.ui.Validators;

/**
 * Represents a graphical node (typically a drop-down, or a text
 * field) which has a coloured character to act as a visual cue to
 * inform the user as to whether the node's contents are valid.
 *
 */
public interface ValidatedNode {
    /**
     * Any validator replaces the previous one, and implementations treat null as no validation.
     */
    void setValidator(Validators.Validator validator);
    void removeValidator();

    ReadOnlyBooleanProperty validProperty();

}
