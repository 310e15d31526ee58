package uk.co.mivotor.utils.W.b;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

/**
 * A radio-style menu selection widget.
 *
 * The widget supports customizable selection text parsing through the {@link Function} supplied
 * at construction.
 *
 * @param <T> The type of this widget's value.
 */
public final class RadioSelectionMenu<T> extends id222405990 {

    /**
     * The field initializer runs only after the superclass constructor returns, so any hook the
     * superclass calls during construction sees a null group until the override below creates one.
     */
    private ToggleGroup toggleGroup = new ToggleGroup();

    /**
     * Constructor.
     *
     * @param items     The dropdown items.
     * @param textParse The text parser - a function used to convert {@code T} type items to
     *                  {@link String} to be used in the display text.
     */
    public RadioSelectionMenu(final List<T> items, final Function<T, String> textParse) {
        super(items, textParse);
    }

    /**
     * Recreates the group so that radio items built from now on share a fresh exclusive selection.
     */
    @Override
    protected final void id222405990() {
        this.toggleGroup = new ToggleGroup();
    }

    /**
     * Every item joins the current group, so selecting one deselects the others.
     */
    private RadioMenuItem createRadioItem(final String text) {
        final RadioMenuItem radioItem = new RadioMenuItem(text);
        radioItem.setToggleGroup(this.toggleGroup);
        return radioItem;
    }

    /**
     * The shared label is updated before the item is selected, so the visible text always matches
     * the chosen item.
     */
    private void selectItem(final RadioMenuItem item) {
        id1162298492.setText(item.getText());
        item.setSelected(true);
    }

    /**
     * The cast holds only because every item handed back here was built by id(String) as a
     * RadioMenuItem.
     */
    @Override
    protected final void id1162298492(final MenuItem item) {
        selectItem((RadioMenuItem) item);
    }

    @Override
    protected final MenuItem id(final String text) {
        return createRadioItem(text);
    }

    @Override
    public final void id1162298492(final List items) {
        super.id1162298492(items);
    }

    @Override
    public final void id1162298492(final Consumer consumer) {
        super.id1162298492(consumer);
    }

    @Override
    public final void id1162298492(final double spacing) {
        super.id1162298492(spacing);
    }

    @Override
    public final void id1162298492(final String text) {
        super.id1162298492(text);
    }

    @Override
    public final void id1088776601() {
        super.id1088776601();
    }

    @Override
    public final void id1162298492(final Object value) {
        // Unchecked cast; a value of the wrong type is not caught here.
        super.id1162298492((T) value);
    }

    @Override
    public final Object id() {
        return super.id();
    }

    @Override
    public final Node id1162298492() {
        return super.id1162298492();
    }

}
