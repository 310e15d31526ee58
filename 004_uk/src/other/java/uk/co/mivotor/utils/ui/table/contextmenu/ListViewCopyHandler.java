/*
 * Copies a ListView's selected items as newline-separated text. The constructor enables multiple
 * selection and binds the copy shortcut, replacing any earlier onKeyPressed handler. The shortcut
 * and the copy menu item therefore both run copySelectionToClipboard.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionMode;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.utils.ClipboardHelpers;

public class ListViewCopyHandler<S> implements TableCopyHandler {
    private final ListView<S> listView;

    public ListViewCopyHandler(ListView<S> listView){
        this.listView = listView;
        this.listView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        this.listView.setOnKeyPressed((event)->{
            if(KeyCombinations.getCopy().match(event)){
                copySelectionToClipboard();
                event.consume();
            }
        });
    }

    /**
     * Copy selections in the list view to the clipboard
     */
    @Override
    public void copySelectionToClipboard(){
        // Get the list view selection model
        MultipleSelectionModel<S> selectionModel = this.listView.getSelectionModel();

        UserEventLogger.logUserClick("Copying " + selectionModel.getSelectedItems().size() + " rows to clipboard");

        // Copy each item to the clipboard
        StringBuilder clipboardString = new StringBuilder();
        for(S item : selectionModel.getSelectedItems()){
            clipboardString.append('\n');
            // append(Object) goes through String.valueOf, so each item's toString text is copied
            // and a null item becomes the text null.
            clipboardString.append(item);
        }
        // Every item is preceded by a newline, so only the first character is dropped. Items a and
        // b build \na\nb and copy as a\nb; an empty selection copies an empty string.
        clipboardString.replace(0, 1, "");
        ClipboardHelpers.writeToClipboard(clipboardString.toString());
    }
}
