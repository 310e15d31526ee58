/*
 * Fluent builder that gathers settings for a SelectionView. Defaults are SOURCE_TARGET arrows,
 * translated headers for the two lists, no reordering and a null validator. Each setter returns
 * the builder. build can be called more than once; each call makes a new view from the current
 * settings.
 */
package uk.co.mivotor.utils.bg.controls;

import static uk.co.mivotor.utils.messages.UiStrings.translate;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.utils.progress.Action;

public final class ListSelectionBuilder<T>
{
    private final Function<T, String> labelFunction;
    private final String title;
    private ArrowDirection mode = ArrowDirection.SOURCE_TARGET;
    /**
     * The model comes from a supplier; it is handed to the view as is and never called here.
     */
    private final Supplier<ListPair<T>> modelSupplier;
    private String availableLabel = translate("listselection.available");
    private String selectedLabel = translate("listselection.selected");
    private boolean reorderable = false;
    private Action validator = null;


    public ListSelectionBuilder(String title, Supplier<ListPair<T>> modelSupplier, Function<T, String> labelFunction)
    {
        this.title = title;
        this.modelSupplier = modelSupplier;
        this.labelFunction = labelFunction;
    }

    public ListSelectionBuilder(String title, List<T> available, List<T> selected, Function<T, String> labelFunction)
    {
        // The lists are wrapped in a supplier that makes a new ListPair around the same two list
        // objects each time it is called.
        this(title, () -> new ListPair<>(available, selected), labelFunction);
    }

    public SelectionView<T> build()
    {
        // Passes the settings as they stand at this call; later setter calls do not affect views
        // already built.
        return new SelectionView<>(
                mode,
                modelSupplier,
                availableLabel,
                selectedLabel,
                labelFunction,
                reorderable,
                validator);
    }

    public ListSelectionBuilder<T> setMode(ArrowDirection mode)
    {
        this.mode = mode;
        return this;
    }

    public ListSelectionBuilder<T> setAvailableLabel(String availableLabel)
    {
        this.availableLabel = availableLabel;
        return this;
    }

    public ListSelectionBuilder<T> setSelectedLabel(String selectedLabel)
    {
        this.selectedLabel = selectedLabel;
        return this;
    }

    public ListSelectionBuilder<T> enableReordering()
    {
        this.reorderable = true;
        return this;
    }

    public ListSelectionBuilder<T> setValidator(Action validator)
    {
        this.validator = validator;
        return this;
    }

}
