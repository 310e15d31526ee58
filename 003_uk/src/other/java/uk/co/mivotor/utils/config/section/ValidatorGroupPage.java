package uk.co.mivotor.utils.config.section;

import java.util.HashSet;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;

import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.controls.Resettable;

/**
 * A single-page settings panel whose overall validity is derived automatically from the
 * individual validators of all {@link Resettable} controls registered through
 * {@link #bind2(Resettable, ChangeHandler)}.
 *
 * <p>When a {@link Resettable} is bound, its {@code readyProperty()} is added to an internal
 * {@link ObservableSet}. The panel's {@link #validBinding()} result is automatically
 * recomputed as the logical AND of all registered ready properties whenever the set changes.
 * Before any controls are registered the page is considered valid.
 *
 * <p>Resets are cleaned up via {@link #reset(Resettable)}, which removes the ready
 * property from the set and triggers a validity recomputation.
 *
 * @see SettingsPanel
 * @see SettingBinder
 */
public abstract class ValidatorGroupPage extends SettingsPanel implements SettingBinder {

    /**
     * Set semantics: binding the same ready property twice adds it once, and one reset removes it
     * for every control sharing it.
     */
    protected final ObservableSet<BooleanExpression> bindings = FXCollections.observableSet(new HashSet<>());
    private final BooleanProperty validProperty = new SimpleBooleanProperty(true);

    /**
     * Constructs the page with the given display title.
     *
     * @param title the text shown in the settings tree
     */
    protected ValidatorGroupPage(String title) {
        super(title);
        // Runs before the listener is attached, leaving validProperty at its initial true.
        updateValidity();

        // Every add or remove rebuilds the whole AND chain, so the cost grows with the number of
        // bound controls.
        bindings.addListener((SetChangeListener<? super BooleanExpression>) change -> {
            updateValidity();
        });
    }

    /**
     * Returns an observable boolean expression that is {@code true} when all registered
     * {@link Resettable} controls report as valid.
     *
     * @return the aggregated validity of all bound controls
     */
    @Override
    public BooleanExpression validBinding() {
        return validProperty;
    }

    /**
     * Sets the handler on {@code v} and registers {@code v.readyProperty()} in the internal
     * binding set, which triggers validity recomputation.
     *
     * @param v the resettable control to bind
     * @param handler the callback invoked when the control's value changes
     * @param <T> the value type of the control
     */
    @Override
    public final <T> void bind2(Resettable<T> v, ChangeHandler<T> handler) {
        v.setHandler(handler);
        // The handler is set first so the control is wired before its ready state counts toward
        // validity.
        bindings.add(v.readyProperty());
    }

    /**
     * Calls {@link Resettable#reset()} and removes the ready property from the internal
     * binding set, which triggers validity recomputation.
     *
     * @param r the resettable control to reset
     */
    @Override
    public final void reset(Resettable<?> r) {
        r.reset();
        // reset() runs before removal, so a change it fires can still reach the handler while the
        // property still counts.
        bindings.remove(r.readyProperty());
    }

    /**
     * Recomputes {@link #validProperty} from the current set of bindings.
     *
     * <p>If no bindings are registered, the property is unbound and keeps its current value.
     */
    private void updateValidity() {
        // Unbinding first is needed because bind() on a bound property would replace the binding
        // silently but set() would throw; an empty set leaves the last computed value.
        validProperty.unbind();

        // After the last binding is removed the property keeps whatever value it held, not true.
        if (!bindings.isEmpty()) {
            bindings
                    .stream()
                    .reduce(BooleanExpression::and)
                    .ifPresent(validProperty::bind);
        }
    }
}
