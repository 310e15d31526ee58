/*
 * Copies the list's selected items to the clipboard, with one formatted item per line. The
 * constructor forces multiple selection and installs a key handler that runs copy on the copy
 * shortcut and then consumes the event.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;

public final class ListViewCopyHandler<S> implements CopyAction {
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("ListViewCopyHandler");

    private final ListView<S> listView;
    private final Function<S, String> formatter;

    public ListViewCopyHandler(final ListView<S> listView, final Function<S, String> formatter) {
        this(listView, formatter, SelectionMode.MULTIPLE);
    }

    private ListViewCopyHandler(final ListView<S> listView, final Function<S, String> formatter, final SelectionMode mode) {
        super();

        this.listView = listView;
        this.formatter = formatter;

        // The public constructor always passes MULTIPLE, so the list is switched to
        // multi-selection whenever this handler is attached.
        this.listView.getSelectionModel().setSelectionMode(mode);

        // setOnKeyPressed replaces any key handler the list already had.
        this.listView.setOnKeyPressed(event -> {
            if (uk.co.mivotor.utils.W.KeyboardShortcuts.copy().match(event)) {
                copy();
                event.consume();
            }
        });
    }

    @Override
    public void copy() {
        final var selectionModel = listView.getSelectionModel();

        // The message is passed as a supplier, so counting the selection can be deferred to the
        // tracker.
        tracker.logAction(() -> "Copy %s rows to clipboard".formatted(selectionModel.getSelectedItems().size()));

        // Items are joined with \n and no trailing break. For example, two items give "a\nb", and
        // an empty selection gives an empty string.
        uk.co.mivotor.utils.utils.ClipboardUtils.copyToClipboard(selectionModel.getSelectedItems()
            .stream()
            .map(formatter)
            .collect(Collectors.joining("\n")));
    }
}
