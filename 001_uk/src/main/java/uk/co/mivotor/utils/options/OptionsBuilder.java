/*
 * Assembles a DropDown from a fixed item list, a label function, an initial value and a change
 * action, with an optional selection listener, id title, tooltip description and ordering flag set
 * through chained calls before build(). build() attaches the selection listener and sets the
 * initial item in an order chosen by withInitialLast, then adds the change action as a value
 * listener last, so that action reacts only to changes made after the build.
 */
package uk.co.mivotor.utils.options;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.progress.Action;

/**
 * Builder for options dropdown.
 *
 * @param <T> type of object
 */
public final class OptionsBuilder<T> {
    private final List<T> items;
    private final Function<T, String> labelFunction;
    private final T initialValue;
    private final Action onChange;
    /**
     * Defaults to a no-op so build() can always attach it, even when withSelectionListener is
     * never called.
     */
    private Consumer<T> selectionListener = val -> { };
    private boolean selectInitialLast = false;
    private String title;
    private String description;

    public OptionsBuilder(@Nonnull List<T> items, @Nonnull Function<T, String> labelFunction,
            @Nonnull T initialValue, @Nonnull Action onChange) {
        this.items = items;
        this.labelFunction = labelFunction;
        this.initialValue = initialValue;
        this.onChange = onChange;
    }

    public final OptionsBuilder<T> withSelectionListener(Consumer<T> selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public final OptionsBuilder<T> withInitialLast() {
        selectInitialLast = true;
        return this;
    }

    public final OptionsBuilder<T> withTitle(String title) {
        this.title = title;
        return this;
    }

    public final OptionsBuilder<T> withDescription(String description) {
        this.description = description;
        return this;
    }

    public final DropDown<T> build() {
        DropDown<T> dropDown = new DropDown<>(items, labelFunction);
        // By default the initial item is selected before the selection listener exists;
        // withInitialLast moves the selection after it, so the listener is already attached when
        // the item is set.
        if (!selectInitialLast) {
            dropDown.setSelectedItem(initialValue);
        }
        dropDown.setOnAction(selectionListener);
        if (selectInitialLast) {
            dropDown.setSelectedItem(initialValue);
        }

        dropDown.valueProperty().addListener(change -> onChange.call());
        if (title != null) {
            dropDown.setId(title);
        }

        if (description != null) {
            dropDown.setTooltip(description);
        }
        return dropDown;
    }
}
