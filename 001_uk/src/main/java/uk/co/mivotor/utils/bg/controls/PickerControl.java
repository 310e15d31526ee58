/*
 * Contract for pickers that accept a label function and filter actions and expose whether their
 * current state is valid.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.actions.BoundAction;

public interface PickerControl<T> {

    void setLabelFunction(LabelFunction<T> mapper);

    void addFilter(BoundAction filterBinding);

    void clearFilters();

    ReadOnlyBooleanProperty validProperty();
}
