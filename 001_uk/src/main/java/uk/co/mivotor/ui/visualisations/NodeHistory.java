/*
 * Keeps a back/forward list of visualisation search states with a cursor index, and mirrors that
 * state into JavaFX properties that toolbar controls bind to. push drops and resets every entry
 * after the cursor, then appends a state wrapping a fresh web view and moves the cursor onto it.
 * back and forward only move the cursor. Each mutating call ends with updateProperties, so bound
 * buttons and listeners see the new cursor at once.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.webview.JavaFxWebView;
import uk.co.mivotor.utils.webview.ScriptableView;

public final class NodeHistory implements Iterable<VisualisationSearchState> {

    private List<VisualisationSearchState> entries;
    /**
     * Cursor into entries: -1 exactly when entries is empty, otherwise between 0 and size-1.
     */
    private int index;

    private final BooleanProperty backDisabled;
    private final BooleanProperty forwardDisabled;
    private final BooleanProperty empty;
    private final ObjectProperty<VisualisationSearchState> current;

    public NodeHistory() {
        this.entries = new ArrayList<>();
        this.index = -1;
        this.backDisabled = new SimpleBooleanProperty(true);
        this.forwardDisabled = new SimpleBooleanProperty(true);
        this.empty = new SimpleBooleanProperty(true);
        this.current = new SimpleObjectProperty<>();
    }

    public final ScriptableView push(final AppDirs context, final VisConfiguration config, final String url, final BaseVisualisation content, final ChartScript chartScript, final boolean forJson) {
        // Example: with five entries and the cursor at 1, entries 2 to 4 are reset and removed,
        // and the new entry then lands at index 2.
        if (this.index < this.entries.size() - 1) {
            final List<VisualisationSearchState> discarded = this.entries.subList(this.index + 1, this.entries.size());
            // subList is a view, so clearing it removes that range from entries itself.
            discarded.forEach(VisualisationSearchState::reset);
            discarded.clear();
        }
        this.entries.add(new VisualisationSearchState(config, url, new JavaFxWebView(context, content, forJson), chartScript));
        this.index++;
        updateProperties();
        // After the add the cursor equals size-1, so this returns the new entry's settings view
        // for the caller to place.
        return this.entries.get(this.index).getSettings();
    }

    public final void clear() {
        this.entries.forEach(VisualisationSearchState::reset);
        this.entries.clear();
        this.index = -1;
        updateProperties();
    }

    public final boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public final VisualisationSearchState forward() {
        VisualisationSearchState next = null;
        // At the last entry, or when empty, returns null without moving but still refreshes the
        // properties.
        if (this.index < this.entries.size() - 1) {
            next = this.entries.get(++this.index);
        }
        updateProperties();
        return next;
    }

    public final VisualisationSearchState back() {
        VisualisationSearchState previous = null;
        // From index 0 or -1 returns null without moving, so the cursor never goes below the first
        // entry.
        if (this.index > 0) {
            previous = this.entries.get(--this.index);
        }
        updateProperties();
        return previous;
    }

    public final VisualisationSearchState getCurrent() {
        return this.index == -1 ? null : this.entries.get(this.index);
    }

    public final BooleanProperty backDisabledProperty() {
        return this.backDisabled;
    }

    public final BooleanProperty forwardDisabledProperty() {
        return this.forwardDisabled;
    }

    public final BooleanProperty emptyProperty() {
        return this.empty;
    }

    public final ObjectProperty<VisualisationSearchState> currentProperty() {
        return this.current;
    }

    @Override
    public final Iterator<VisualisationSearchState> iterator() {
        return this.entries.iterator();
    }

    /**
     * backDisabled is true when empty or at index 0, and forwardDisabled when empty or at the last
     * index. Example: three entries with the cursor at 1 leaves both buttons enabled.
     */
    private void updateProperties() {
        this.backDisabled.set(this.entries.isEmpty() || this.index == 0);
        this.forwardDisabled.set(this.entries.isEmpty() || this.index == this.entries.size() - 1);
        this.empty.set(this.entries.isEmpty());
        this.current.set(getCurrent());
    }
}
