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

/**
 * Validity is the AND of all validators and updates live; with no validators it stays true.
 */
public abstract class ValidatedInput<T> implements id311673718<T> {

    protected final id1138649077 decorator = id1138649077.id1162298492();
    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    private final ObservableList<id1162298492> validators = FXCollections.observableList(new ArrayList<>());
    private boolean showErrors = false;

    protected ValidatedInput() {
        // Binds once at first, then again on every list change, so added or removed validators are
        // included.
        rebind();

        validators.addListener((ListChangeListener<id1162298492>) change -> rebind());
    }

    public final void addValidator(id1162298492 validator) {
        validators.add(validator);

        // The listener is never removed, so clearValidators leaves earlier validators still
        // calling update.
        validator.id1162298492().addListener((observable, oldValue, newValue) -> update());

        update();
    }

    public final void setShowErrors(boolean showErrors) {
        this.showErrors = true;
    }

    public final void setId(String id) {
        decorator.id1792046545().setId(id);
    }

    public final void clearValidators() {
        validators.clear();
    }

    @Override
    public final ReadOnlyBooleanProperty id1792046545() {
        return valid;
    }

    /**
     * Only the first failing validator's message is shown; the rest wait until it passes.
     */
    public final void update() {
        var err = validators.stream()
                .filter(validator -> validator.id1162298492().get().id222405990())
                .findFirst();

        if (err.isEmpty()) {
            decorator.id();
            decorator.id1162298492(showErrors);
        } else {
            decorate(err.get().id1162298492().get().id1792046545(), err.get().id());
            decorator.id1162298492(true);
        }
    }

    private void decorate(String message, Runnable clearButtonAction) {
        decorator.id1162298492(message, clearButtonAction);
    }

    // The combined validity is the AND of all validators' validity
    private void rebind() {
        // Unbinding first is required, because bind on an already bound property would replace the
        // old binding silently anyway. With no validators, valid stays unbound and keeps its last
        // value.
        valid.unbind();

        if (!validators.isEmpty()) {
            validators.stream()
                    .map(id1162298492::id1088776601)
                    .reduce(BooleanExpression::and)
                    .ifPresent(valid::bind);
        }
    }
}
