/*
 * Creates multi-line text fields wired to one shared refresh action. Each field gets an
 * invalidation listener on its text, so any edit calls the action passed to the constructor.
 */
package uk.co.mivotor.utils.f.b.a;

import javafx.beans.InvalidationListener;

import uk.co.mivotor.utils.W.b.MultiLineTextField;
import uk.co.mivotor.utils.bg.controls.FieldValidator;

public final class RefreshListenerFactory {
    private final uk.co.mivotor.utils.r.VoidCall refreshAction;

    public RefreshListenerFactory(uk.co.mivotor.utils.r.VoidCall refreshAction) {
        this.refreshAction = refreshAction;
    }

    private void refresh() {
        refreshAction.call();
    }

    public final MultiLineTextField create(final String configurationKey,
            FieldValidator definition) {
        var valueProperty = new MultiLineTextField(configurationKey,
                definition);
        // Only the observable is passed to the listener; the new text is not read here.
        var listener = (InvalidationListener) observable -> refresh();
        valueProperty.textProperty().addListener(listener);
        return valueProperty;
    }
}
