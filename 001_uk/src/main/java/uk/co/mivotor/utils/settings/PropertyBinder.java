/*
 * Declares how a picker control is tied to a label function, a bound action, or a validation
 * callable with observable dependencies, and how a control is detached again through unbind.
 */
package uk.co.mivotor.utils.settings;

import java.util.concurrent.Callable;

import javafx.beans.Observable;

import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.utils.ValidationResult;

public interface PropertyBinder {
    <T> void bindValue(PickerControl<T> control, LabelFunction<T> labelFunction);

    <T> void bindHandler(PickerControl<T> control, BoundAction action);

    <T> void bindCallable(PickerControl<T> control, Callable<ValidationResult> validator, Observable... dependencies);

    void unbind(PickerControl<?> control);
}
