/*
 * Adds an observable disabled flag to a check-box tree item, false by default;
 * BoundCheckBoxTreeCell listens to this flag to disable its cell.
 */
package uk.co.mivotor.seospider.ui.treetable;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.CheckBoxTreeItem;

public final class DisableableTreeItem<T> extends CheckBoxTreeItem<T>
{
    private final SimpleBooleanProperty disabled = new SimpleBooleanProperty(false);

    public DisableableTreeItem(final T value)
    {
        super(value);
    }

    public void setDisabled(final boolean disabled) {
        this.disabled.set(disabled);
    }

    public SimpleBooleanProperty disabledProperty() {
        return disabled;
    }
}
