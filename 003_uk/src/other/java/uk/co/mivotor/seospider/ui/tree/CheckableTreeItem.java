/*
 * A checkbox tree item that also carries its own observable checked flag, kept apart from the
 * inherited checkbox state, which starts false, is set through setChecked and is read or bound
 * through checkedProperty.
 */
package uk.co.mivotor.seospider.ui.tree;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.CheckBoxTreeItem;

public final class CheckableTreeItem<T>  extends CheckBoxTreeItem<T> {

    private final SimpleBooleanProperty checked = new SimpleBooleanProperty(false);

    public CheckableTreeItem(final T value) {
        super(value);
    }

    public void setChecked(final boolean checked){
        this.checked.set(checked);
    }

    public SimpleBooleanProperty checkedProperty(){
        return this.checked;
    }
}
