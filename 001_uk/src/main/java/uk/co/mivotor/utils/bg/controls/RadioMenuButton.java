/*
 * A menu selector whose items are RadioMenuItems in one toggle group, so only one item shows as
 * checked. Choosing an item copies its text onto the button and checks it. Every other override
 * delegates to the superclass unchanged.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

public final class RadioMenuButton<T> extends AbstractMenuSelector
{
    /**
     * clearExtras replaces this group, and items created after that join the new group.
     */
    private ToggleGroup toggleGroup = new ToggleGroup();

    public RadioMenuButton(List entries, Function labelFunction)
    {
        super(entries, labelFunction);
    }

    @Override
    protected void clearExtras()
    {
        toggleGroup = new ToggleGroup();
    }

    @Override
    protected void onItemChosen(MenuItem item)
    {
        // The button shows the chosen label. Checking the item in a toggle group unchecks the one
        // that was checked before.
        button.setText(item.getText());
        ((RadioMenuItem) item).setSelected(true);
    }

    @Override
    protected MenuItem createItem(String label)
    {
        RadioMenuItem item = new RadioMenuItem(label);
        item.setToggleGroup(toggleGroup);
        return item;
    }

    @Override
    public void setEntries(List list)
    {
        super.setEntries(list);
    }

    @Override
    public void setOnSelect(Consumer consumer)
    {
        super.setOnSelect(consumer);
    }

    @Override
    public void setMaxWidth(double width)
    {
        super.setMaxWidth(width);
    }

    @Override
    public void setId(String id)
    {
        super.setId(id);
    }

    @Override
    public void selectFirst()
    {
        super.selectFirst();
    }

    @Override
    public void select(Object value)
    {
        // The cast to T is unchecked and erased at runtime, so a value of the wrong type is not
        // caught here.
        super.select((T) value);
    }

    @Override
    public Object getSelected()
    {
        return super.getSelected();
    }

    @Override
    public void setTooltip(String value)
    {
        super.setTooltip(value);
    }

    @Override
    public Node getNode()
    {
        return super.getNode();
    }
}
