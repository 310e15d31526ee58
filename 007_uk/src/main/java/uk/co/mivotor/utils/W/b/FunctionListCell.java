/*
 * List cell that shows each item as the string a supplied function gives for it.
 */
package uk.co.mivotor.utils.W.b;

import java.util.function.Function;

import javafx.scene.control.ListCell;

public final class FunctionListCell<T> extends ListCell<T> {
    private final Function<T, String> labeler;

    public FunctionListCell(Function<T, String> labeler) {
        this.labeler = labeler;
    }

    @Override
    protected final void updateItem(T t, boolean empty) {
        super.updateItem(t, empty);
        // A null item shows an empty string, so the labeler is never called with null.
        setText(t == null ? "" : labeler.apply(t));
    }
}
