/*
 * Builds radio-style menu items for a list of values, each labelled by the supplied text function
 * and joined to one ToggleGroup so only one stays selected. The superclass drives building; this
 * class supplies the item factory, a selection hook and a group reset, while its public overrides
 * just forward to the superclass.
 */
package uk.co.mivotor.utils.V.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

public final class RadioMenuBuilder<T> extends id406866189 {
    /**
     * Initialised here as well as in the reset, so items can be created before id406866189 runs.
     */
    private ToggleGroup toggleGroup = new ToggleGroup();

    public RadioMenuBuilder(List<T> items, Function<T, String> optionTextProducer) {
        super(items, optionTextProducer);
    }

    @Override
    protected final void id406866189() {
        // Items made after this no longer share selection with earlier ones.
        toggleGroup = new ToggleGroup();
    }

    @Override
    protected final void id1986286646(MenuItem item) {
        // Cast assumes the item came from id185793919; any other MenuItem throws
        // ClassCastException.
        id1986286646.setText(((RadioMenuItem) item).getText());
        ((RadioMenuItem) item).setSelected(true);
    }

    @Override
    protected final MenuItem id185793919(String text) {
        RadioMenuItem item = new RadioMenuItem(text);
        // Selecting this item deselects every other item in the current group.
        item.setToggleGroup(toggleGroup);
        return item;
    }

    @Override
    public final void id1986286646(List items) {
        super.id1986286646(items);
    }

    @Override
    public final void id1986286646(Consumer borderGuiConsumer) {
        super.id1986286646(borderGuiConsumer);
    }

    @Override
    public final void id1986286646(double width) {
        super.id1986286646(width);
    }

    @Override
    public final void id142006137(String id) {
        super.id142006137(id);
    }

    @Override
    public final void id185793919() {
        super.id185793919();
    }

    @Override
    public final void id1986286646(Object value) {
        // Unchecked cast, so a value of the wrong type is not caught here.
        super.id1986286646((T) value);
    }

    @Override
    public final Object id142006137() {
        return super.id142006137();
    }

    @Override
    public final void id1986286646(String disable) {
        super.id1986286646(disable);
    }

    @Override
    public final Node id1986286646() {
        return super.id1986286646();
    }
}
