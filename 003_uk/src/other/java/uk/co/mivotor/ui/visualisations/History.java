/*
 * Keeps an ordered list of visited visualisation views with a cursor, like a browser's back and
 * forward stack. push adds a new view after the cursor and discards any forward entries, while
 * back and forward only move the cursor. After every change, updateProperties refreshes four
 * observable properties so bound controls can disable their buttons and follow the current entry.
 * The cursor is -1 exactly when the list is empty and otherwise points into it.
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
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.view.BrowserView;
import uk.co.mivotor.utils.view.WebViewBrowser;

/**
 * Provides browser-like back/forward navigation history over visualisation views
 */
public final class History implements Iterable<HistoryEntry> {

    /**
     * push() truncates this list in place when forward entries are dropped.
     */
    private List<HistoryEntry> entries = new ArrayList<>();
    /**
     * Cursor into entries: -1 when empty, otherwise from 0 to size - 1.
     */
    private int index = -1;
    private final BooleanProperty backDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty forwardDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty empty = new SimpleBooleanProperty(true);
    private final ObjectProperty<HistoryEntry> current = new SimpleObjectProperty<>();

    public final BrowserView push(final ProductDirs productDirs, final VisConfiguration configuration, final String selectedTitle,
                                  final AbstractVisualisation presenter, final FontTarget target, final boolean display) {
        // Entries after the cursor are forward history; for example, with [A, B, C] at index 0,
        // pushing D disposes B and C, leaving [A, D] at index 1.
        if (index < entries.size() - 1) {
            entries.subList(index + 1, entries.size()).forEach(HistoryEntry::dispose);
            // Clearing this sublist view removes the dropped entries from the list itself.
            entries.subList(index + 1, entries.size()).clear();
        }
        entries.add(new HistoryEntry(configuration, selectedTitle, new WebViewBrowser(productDirs, presenter, display), target));
        index++;
        updateProperties();
        return entries.get(index).getView();
    }

    public final void clear() {
        // Unlike push, which disposes the entries it drops, clear calls release on each entry
        // before emptying the list.
        entries.forEach(HistoryEntry::release);
        entries.clear();
        index = -1;
        updateProperties();
    }

    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    public final HistoryEntry forward() {
        HistoryEntry enabled = null;
        // At the last entry nothing moves and null is returned, though the properties are still
        // refreshed.
        if (index < entries.size() - 1) {
            enabled = entries.get(++index);
        }
        updateProperties();
        return enabled;
    }

    public final HistoryEntry back() {
        HistoryEntry enabled = null;
        if (index > 0) {
            enabled = entries.get(--index);
        }
        updateProperties();
        return enabled;
    }

    public final HistoryEntry getCurrent() {
        return index == -1 ? null : entries.get(index);
    }

    public final BooleanProperty backDisabledProperty() {
        return backDisabled;
    }

    public final BooleanProperty forwardDisabledProperty() {
        return forwardDisabled;
    }

    public final BooleanProperty emptyProperty() {
        return empty;
    }

    public final ObjectProperty<HistoryEntry> currentProperty() {
        return current;
    }

    @Override
    public final Iterator<HistoryEntry> iterator() {
        return entries.iterator();
    }

    private void updateProperties() {
        // Back is disabled at the first entry and forward at the last, so with a single entry both
        // are disabled.
        backDisabled.set(entries.isEmpty() || index == 0);
        forwardDisabled.set(entries.isEmpty() || index == entries.size() - 1);
        empty.set(entries.isEmpty());
        current.set(getCurrent());
    }
}
