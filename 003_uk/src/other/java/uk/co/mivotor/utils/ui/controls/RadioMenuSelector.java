/*
 * Makes a menu selector whose entries are radio items sharing one ToggleGroup, so at most one of
 * them shows as selected.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.List;
import java.util.function.Function;

import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import uk.co.mivotor.utils.bg.controls.AbstractMenuSelector;
import uk.co.mivotor.utils.ui.components.ItemWithPath;

public final class RadioMenuSelector<T> extends AbstractMenuSelector<T, RadioMenuItem> {
    private ToggleGroup group = new ToggleGroup();

    public RadioMenuSelector(List<ItemWithPath<T>> items, Function<T, String> labelFunction) {
        super(items, labelFunction);
    }

    /**
     * A new group per rebuild keeps new entries from toggling against discarded ones.
     */
    @Override
    protected final void clearExtras() {
        group = new ToggleGroup();
    }

    @Override
    protected final RadioMenuItem createItem(String label) {
        var item = new RadioMenuItem(label);
        item.setToggleGroup(group);
        return item;
    }

    /**
     * Shows the chosen label on the button and marks the entry selected.
     */
    @Override
    protected final void onItemChosen(RadioMenuItem item) {
        button.setText(item.getText());
        item.setSelected(true);
    }
}
