/*
 * Holds two observable flags, enabled and expanded, both starting false; any caller can bind to
 * them or toggle expanded, but only code in this package can set enabled directly.
 */
package seo.spider.ui.analysis;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public final class CrawlAnalysisFlags {
    private BooleanProperty enabled = new SimpleBooleanProperty(false);
    private BooleanProperty expanded = new SimpleBooleanProperty(false);

    public final BooleanProperty enabledProperty() {
        return this.enabled;
    }

    /**
     * Flips the current value, so two calls in a row restore the starting state.
     */
    public final void toggleExpanded() {
        this.expanded.set(!this.expanded.get());
    }

    public final BooleanProperty expandedProperty() {
        return this.expanded;
    }

    final void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }
}
