/*
 * Mutable progress record for one API source: it holds a progress value, a counter, a label, and
 * enabled and visible flags copied from the source's connection and availability. The flags are
 * snapshots that change only when refresh runs. Both the constructor and reset call refresh after
 * restoring the zero defaults.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Objects;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.utils.utils.Progress;

// Track the metric progress state
public final class MetricState {

    private final ApiConnector source;
    private Progress value;
    private int count;
    private boolean enabled;
    private boolean visible;
    private String label;

    MetricState(ApiConnector source) {
        this.source = source;
        this.value = new Progress(0.0d, "");
        this.count = 0;
        this.label = "";
        refresh();
    }

    public final ApiConnector getSource() {
        return source;
    }

    public final Progress getValue() {
        return value;
    }

    public final void setValue(Progress value) {
        this.value = value;
    }

    public final int getCount() {
        return count;
    }

    public final void increment() {
        // Counts up with no upper bound; only reset returns it to zero.
        count++;
    }

    public final void setLabel(String label) {
        // A null label is stored as the empty string, so getLabel never returns null.
        this.label = Objects.requireNonNullElse(label, "");
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void refresh() {
        // Enabled follows isConnected and visible follows isAvailable, separately; a source can be
        // visible but not enabled.
        enabled = source.isConnected();
        visible = source.isAvailable();
    }

    public final void reset() {
        value = new Progress(0.0d, "");
        count = 0;
        label = "";
        refresh();
    }

}
