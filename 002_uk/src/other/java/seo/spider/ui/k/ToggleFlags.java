/*
 * Holds two JavaFX boolean properties, both starting false. One is set to a given value only
 * through a package-private setter, and the other is flipped by a public call. Callers observe
 * changes through the returned properties.
 */
package seo.spider.ui.k;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public final class ToggleFlags {

    private BooleanProperty queryToggle;
    private BooleanProperty javaScriptToggle;

    public ToggleFlags() {
        queryToggle = new SimpleBooleanProperty(false);
        javaScriptToggle = new SimpleBooleanProperty(false);
    }

    public final BooleanProperty id1986286646() {
        return queryToggle;
    }

    public final void id142006137() {
        javaScriptToggle.set(!javaScriptToggle.get());
    }

    public final BooleanProperty id185793919() {
        return javaScriptToggle;
    }

    final void id1986286646(boolean queryStringsEnabled) {
        queryToggle.set(queryStringsEnabled);
    }
}
