package seo.spider.ui.dashboard;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.ui.dashboard.model.WidgetInstance;

/**
 * Bounded undo stack of dashboard layouts. The current layout is held apart from the stack, so the
 * stack contains only earlier states.
 */
final class UndoHistory {

    /**
     * Past this many entries, the oldest states are dropped first.
     */
    private static final int MAX_HISTORY_SIZE = 50;

    private final Deque<List<WidgetInstance>> undoStack = new ArrayDeque<>();

    private final BooleanProperty canUndo = new SimpleBooleanProperty(this, "canUndo", false);

    private List<WidgetInstance> current = List.of();

    /**
     * Returns a {@link ReadOnlyBooleanProperty} containing {@link Boolean#TRUE}
     * if there is enough history for undo
     *
     * @return the {@link ReadOnlyBooleanProperty} representing the state of
     * this {@link UndoHistory}
     */
    ReadOnlyBooleanProperty canUndoProperty() {
        return canUndo;
    }

    /**
     * Pushes a state to this {@link UndoHistory}.<br>
     * This method will compare the received {@link List} with the contained state
     * to avoid duplicate entries to the history list. If the received state
     * is different than the contained state, the current state will be added
     * to the history as the previous state, otherwise it will be discarded.
     *
     * @param state the state to be added
     */
    void push(final List<WidgetInstance> state) {
        // Equal states are ignored, so pushing the same layout twice adds no undo step. The first
        // push stores the initial empty list as a previous state.
        if (!state.equals(current)) {
            undoStack.addLast(current);
            current = state;

            // Trimming from the front keeps the 50 most recent states. For example, pushing a 51st
            // state drops the oldest one.
            while (undoStack.size() > MAX_HISTORY_SIZE) {
                undoStack.removeFirst();
            }

            canUndo.set(true);
        }
    }

    /**
     * Sets the specified state to be the new contained state, and clears
     * the undo history.
     *
     * @param state the new state to store
     */
    void reset(final List<WidgetInstance> state) {
        // Clearing disables undo, so the new state becomes the baseline.
        undoStack.clear();
        current = state;
        canUndo.set(false);
    }

    /**
     * Remove the latest state from this {@link UndoHistory} to make it the
     * new contained current state.
     *
     * @return the new contained state, unless the {@link UndoHistory} is empty,
     * in which case an empty {@link Optional} is returned.
     */
    Optional<List<WidgetInstance>> undo() {
        // Undo on an empty stack returns empty and leaves the current state unchanged.
        var result = undoStack.isEmpty() ? Optional.<List<WidgetInstance>>empty() : Optional.of(undoStack.removeLast());

        result.ifPresent(state -> current = state) ;
        // canUndo stays true only while earlier states remain on the stack.
        canUndo.set(!undoStack.isEmpty());
        return result;
    }
}
