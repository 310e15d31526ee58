/*
 * Base for inputs checked by a list of item bindings. validProperty is bound to the AND of every
 * binding's validity, and the indicator shows the message of the first failing one. Adding a
 * validator fires the list listener, which rebuilds that binding, and also adds a listener on the
 * validator's expression that reruns update. setShowErrors only decides whether the indicator
 * stays visible when nothing fails.
 */
package uk.co.mivotor.utils.W.b;

import java.util.ArrayList;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import uk.co.mivotor.utils.Z.ItemBinding;

public abstract class ValidatedInput<T> implements ValidatedControl<T> {

    protected final ValidationIndicator decorator = ValidationIndicator.create();
    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    private final ObservableList<ItemBinding> validators = FXCollections.observableList(new ArrayList<>());
    private boolean showErrors = false;

    protected ValidatedInput() {
        // Runs once up front so valid is correct before any list change fires the listener.
        rebind();

        validators.addListener((ListChangeListener<ItemBinding>) change -> rebind());
    }

    public final void addValidator(ItemBinding validator) {
        validators.add(validator);

        // This listener stays on the expression after clearValidators. update only reads the
        // current list, so cleared validators no longer affect the result.
        validator.getItemExpression().addListener((observable, oldValue, newValue) -> update());

        // Runs at once so the indicator reflects the new validator without waiting for a change.
        update();
    }

    public final void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public final void setIndicatorId(String id) {
        decorator.getNode().setId(id);
    }

    /**
     * The list listener resets valid to true, but the indicator keeps its state until update next
     * runs.
     */
    public final void clearValidators() {
        validators.clear();
    }

    @Override
    public final ReadOnlyBooleanProperty validProperty() {
        return valid;
    }

    public final void update() {
        // List order decides which message is shown when several fail: the earliest added wins.
        var err = validators.stream()
                .filter(validator -> validator.getItemExpression().get().isFailure())
                .findFirst();

        if (err.isEmpty()) {
            decorator.reset();
            // With no failures the indicator is cleared and stays visible only when showErrors is
            // set.
            decorator.setVisible(showErrors);
        } else {
            decorate(err.get().getItemExpression().get().message(), err.get().getAction());
            decorator.setVisible(true);
        }
    }

    private void decorate(String message, Runnable clearButtonAction) {
        decorator.showError(message, clearButtonAction);
    }

    // The combined validity is the AND of all validators' validity
    private void rebind() {
        // Unbinding first is required, because bind on an already bound property would replace the
        // old binding silently anyway. With no validators, valid stays unbound and is reset to
        // true.
        valid.unbind();

        if (!validators.isEmpty()) {
            // Example: three validators give a.and(b).and(c), so a single false makes valid false.
            validators.stream()
                    .map(ItemBinding::isValid)
                    .reduce(BooleanExpression::and)
                    .ifPresent(valid::bind);
        } else {
            valid.set(true);
        }
    }
}
