/*
 * A CheckBoxTreeItem with one extra observable boolean flag. The flag starts false, callers set it
 * through setFlag, and they observe or bind it through flagProperty.
 */
package uk.co.mivotor.seospider.ui.p.c;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.CheckBoxTreeItem;

/**
 * Flagged {@code TreeItem}.
 */
public final class FlaggedTreeItem<T> extends CheckBoxTreeItem<T> {

    private final SimpleBooleanProperty flag = new SimpleBooleanProperty(false);

    public FlaggedTreeItem(final T value) {
        super(value);
    }

    public void setFlag(final boolean value) {
        flag.set(value);
    }

    public SimpleBooleanProperty flagProperty() {
        return flag;
    }
}
