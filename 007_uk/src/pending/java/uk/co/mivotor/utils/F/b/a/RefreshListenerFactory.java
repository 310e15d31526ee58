package uk.co.mivotor.utils.f.b.a;

import javafx.beans.InvalidationListener;

import uk.co.mivotor.utils.W.b.id1767757419;
import uk.co.mivotor.utils.W.b.id950495942;

/**
 * Builds config value properties that call one shared refresh action whenever their value is
 * invalidated.
 */
public final class RefreshListenerFactory {
    private final uk.co.mivotor.utils.r.VoidCall refreshAction;

    public RefreshListenerFactory(uk.co.mivotor.utils.r.VoidCall refreshAction) {
        this.refreshAction = refreshAction;
    }

    private void refresh() {
        refreshAction.call();
    }

    public final id1767757419 create(final String configurationKey,
            id950495942 definition) {
        var valueProperty = new id1767757419(configurationKey,
                definition);
        // An InvalidationListener fires at most once until the value is read again, so several
        // changes may yield one refresh.
        var listener = (InvalidationListener) observable -> refresh();
        valueProperty.id950495942().addListener(listener);
        return valueProperty;
    }
}
