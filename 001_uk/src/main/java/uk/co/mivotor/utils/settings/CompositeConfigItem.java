/*
 * Tracks the validity of every picker bound through this section and keeps two aggregate
 * properties in step with them. bindValue, bindHandler and bindCallable each add the picker's
 * validProperty to a shared set, and unbind clears the picker's filters and removes it again. Each
 * change to that set triggers updateValidity. That method rebinds valid to the AND of all the
 * picker validities and errorCount to how many of them are false. With no pickers bound, the
 * section stays valid with zero errors.
 */
package uk.co.mivotor.utils.settings;

import java.util.HashSet;
import java.util.concurrent.Callable;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A settings section that contains multiple inputs that must all be valid for the section validation to pass
 */
public abstract class CompositeConfigItem extends SettingsSection2 implements PropertyBinder {
    /**
     * Backed by a HashSet, so adding an expression that is already present leaves the set
     * unchanged and fires no listener.
     */
    protected final ObservableSet<BooleanExpression> validities = FXCollections.observableSet(new HashSet<>());

    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    private final IntegerProperty errorCount = new SimpleIntegerProperty(0);

    protected CompositeConfigItem(String title) {
        super(title);

        // Runs once before the listener exists so the properties start consistent; with the set
        // still empty they stay true and 0.
        updateValidity();
        // Any add or remove rebuilds both bindings from the whole set rather than adjusting them.
        validities.addListener((SetChangeListener<BooleanExpression>) change -> updateValidity());
    }

    @Override
    public BooleanExpression validProperty() {
        return valid;
    }

    @Override
    public IntegerExpression errorCountProperty() {
        return errorCount;
    }

    @Override
    public final <T> void bindValue(PickerControl<T> picker, LabelFunction<T> labelFunction) {
        picker.setLabelFunction(labelFunction);
        validities.add(picker.validProperty());
    }

    @Override
    public final <T> void bindHandler(PickerControl<T> picker, BoundAction action) {
        picker.addFilter(action);
        validities.add(picker.validProperty());
    }

    @Override
    public final <T> void bindCallable(PickerControl<T> picker, Callable<ValidationResult> callable,
            Observable... observables) {
        // The action text is recomputed whenever any of the given observables changes; delegating
        // to bindHandler also registers the picker's validity.
        bindHandler(picker, new BoundAction(Bindings.createObjectBinding(() -> ActionText.ofOption(callable.call()),
                observables)));
    }

    @Override
    public final void unbind(PickerControl<?> picker) {
        picker.clearFilters();
        // Removing an expression that is not in the set leaves it unchanged and triggers no
        // rebind.
        validities.remove(picker.validProperty());
    }

    private void updateValidity() {
        // A bound JavaFX property throws when set, so each property is unbound before it is reset.
        valid.unbind();
        valid.set(true);
        errorCount.unbind();
        errorCount.set(0);
        if (!validities.isEmpty()) {
            // Folds the set into a chained and(); for expressions a, b and c the result is (a and
            // b) and c, which is true only when all three are true.
            validities.stream()
                    .reduce(BooleanExpression::and)
                    .ifPresent(valid::bind);

            // Counts the false entries; with three pickers of which two are invalid, errorCount is
            // 2.
            errorCount.bind(BindingAggregates.countFalse(validities));
        }
    }
}
