/*
 * Collects the settings for a ListItemMover and creates one in build; each setter returns the
 * builder so calls can be chained. Defaults are source-to-target transfer, localized list labels,
 * no search and no cell decorator.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;

public final class ListSelectionBuilder<T> {

    private final String title;
    private final Supplier<ListPair<T>> modelSupplier;
    private final Function<T, String> labelFunction;

    private TransferDirection transferMode = TransferDirection.SOURCE_TARGET;
    private String availableLabel = Messages.get("listselection.available");
    private String selectedLabel = Messages.get("listselection.selected");
    private boolean searchable = false;
    private VoidCallback cellDecorator = null;

    /**
     * The supplier hands out a new ListPair around these same two lists on every call.
     */
    public ListSelectionBuilder(String title, List<T> available, List<T> selected, Function<T, String> labelFunction) {
        this(title, () -> new ListPair<>(available, selected), labelFunction);
    }

    public ListSelectionBuilder(String title, Supplier<ListPair<T>> modelSupplier,
                                Function<T, String> labelFunction) {
        this.title = title;
        this.modelSupplier = modelSupplier;
        this.labelFunction = labelFunction;
    }

    /**
     * Can be called more than once; each call creates a new mover from the settings held at that
     * moment.
     */
    public final ListItemMover<T> build() {
        return new ListItemMover<>(title, transferMode, modelSupplier,
                availableLabel, selectedLabel, labelFunction, searchable, cellDecorator);
    }

    public final ListSelectionBuilder<T> setTransferMode(TransferDirection transferMode) {
        this.transferMode = transferMode;
        return this;
    }

    public final ListSelectionBuilder<T> setAvailableLabel(String availableLabel) {
        this.availableLabel = availableLabel;
        return this;
    }

    public final ListSelectionBuilder<T> setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        return this;
    }

    public final ListSelectionBuilder<T> enableSearch() {
        this.searchable = true;
        return this;
    }

    public final ListSelectionBuilder<T> setCellDecorator(VoidCallback cellDecorator) {
        this.cellDecorator = cellDecorator;
        return this;
    }
}
