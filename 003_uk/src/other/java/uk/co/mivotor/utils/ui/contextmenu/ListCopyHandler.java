/*
 * Copies the selected rows of a ListView to the clipboard, one line per item, using a
 * caller-supplied function to render each item as text. The constructor sets the list's selection
 * mode and installs a key handler, so both the copy shortcut and the copy menu entry end in
 * copy().
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionMode;

import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.utils.Clipboard;

public final class ListCopyHandler<S> implements Copyable {

    private final ListView<S> listView;
    private final Function<S, String> textFunction;

    public ListCopyHandler(ListView<S> listView, Function<S, String> textFunction) {
        // Defaults to multiple selection so that several rows can be copied at once.
        this(listView, textFunction, SelectionMode.MULTIPLE);
    }

    public ListCopyHandler(ListView<S> listView, Function<S, String> textFunction, SelectionMode selectionMode) {
        this.listView = listView;
        this.textFunction = textFunction;

        this.listView.getSelectionModel().setSelectionMode(selectionMode);

        // setOnKeyPressed replaces any key handler the list already had. Consuming the event stops
        // the shortcut from being handled again further up.
        this.listView.setOnKeyPressed(e -> {
            if (Shortcuts.copy().match(e)) {
                copy();
                e.consume();
            }
        });
    }


    @Override
    public final void copy() {
        MultipleSelectionModel<S> selectionModel = this.listView.getSelectionModel();
        Logger2.logAction("Copying " + selectionModel.getSelectedItems().size() + " rows to clipboard");

        // Items keep the selection model's order and are joined with a newline. For selected items
        // rendered as A and B the text is A, newline, B; an empty selection gives an empty string.
        String text = selectionModel.getSelectedItems().stream()
                .map(textFunction)
                .collect(Collectors.joining("\n"));

        Clipboard.copy(text);
    }
}
