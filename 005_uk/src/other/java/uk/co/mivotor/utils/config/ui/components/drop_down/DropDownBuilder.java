/*
 * Builds a DropDown from a list of items, a function that names each item, a starting selection
 * and a change callback. The optional setters each store one value and return the same builder, so
 * they can be chained before build. build applies the stored settings and attaches the callback to
 * the selected item property.
 */
package uk.co.mivotor.utils.config.ui.components.drop_down;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.components.DropDown;

public class DropDownBuilder<T>
{

    private final List<T> items;
    private final Function<T, String> nameFunction;
    private final T selected;
    private final Callback callback;

    /**
     * A no-op default, so build can always hand setOnAction a consumer even when action was never
     * called.
     */
    private Consumer<T> action = t -> {};
    private boolean actionAfterSelect = false;
    private String nodeId;
    private String tooltipText;

    public DropDownBuilder(@Nonnull final List<T> items, @Nonnull final Function<T, String> nameFunction, @Nonnull final T selected, @Nonnull final Callback callback)
    {
        this.items = items;
        this.nameFunction = nameFunction;
        this.selected = selected;
        this.callback = callback;
    }

    public DropDownBuilder<T> action(final Consumer<T> action)
    {
        this.action = action;
        return this;
    }

    /**
     * Makes build set the starting selection after setOnAction rather than before it, so the
     * action is already attached when that first selection happens.
     */
    public DropDownBuilder<T> callAction()
    {
        this.actionAfterSelect = true;
        return this;
    }

    public DropDownBuilder<T> id(final String nodeId)
    {
        this.nodeId = nodeId;
        return this;
    }

    public DropDownBuilder<T> tooltip(final String tooltipText)
    {
        this.tooltipText = tooltipText;
        return this;
    }

    public DropDown<T> build()
    {
        final DropDown<T> dropDown = new DropDown<>(items, nameFunction);

        // Only one of the two setSelectedItem calls runs, either before or after the action is
        // attached, depending on actionAfterSelect.
        if (!actionAfterSelect)
            dropDown.setSelectedItem(selected);
        dropDown.setOnAction(action);
        if (actionAfterSelect)
            dropDown.setSelectedItem(selected);

        // The callback is added after the starting selection has been set, so that first selection
        // does not trigger it; later invalidations of the selected item do.
        dropDown.selectedItemProperty().addListener(observable -> callback.call());

        // The id and tooltip are only applied when they were given, so otherwise the DropDown
        // keeps its own defaults.
        if (nodeId != null)
        {
            dropDown.setId(nodeId);
        }

        if (tooltipText != null)
        {
            dropDown.setTooltip(tooltipText);
        }

        return dropDown;
    }
}
