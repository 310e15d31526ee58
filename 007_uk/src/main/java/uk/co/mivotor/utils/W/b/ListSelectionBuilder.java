package uk.co.mivotor.utils.W.b;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * Wrapper to simplify control customization.
 *
 * @param <T> the type of data in the selection
 */
public final class ListSelectionBuilder<T> {
    private final String id;
    private final Supplier<ListPair<T>> sourceSupplier;
    private final Function<T, String> displayFunction;
    /**
     * Defaults apply unless changed before build(). A selection is unsortable and unlinked unless
     * configured otherwise.
     */
    private Direction layout = Direction.SOURCE_TARGET;
    private String availableTitle = uk.co.mivotor.utils.x.Messages.getString("listselection.available");
    private String selectedTitle = uk.co.mivotor.utils.x.Messages.getString("listselection.selected");
    private boolean sortable = false;
    private ListSelectionFilters<?, T> linkedSource = null;
    private uk.co.mivotor.utils.r.VoidCall helper = null;

    /**
     * Create a builder with a supplier.
     *
     * @param id              the {@code ID} of the component
     * @param sourceSupplier  a supplier for the source data
     * @param displayFunction the display function used to represent the data
     */
    private ListSelectionBuilder(String id, Supplier<ListPair<T>> sourceSupplier, Function<T, String> displayFunction) {
        this.id = id;
        this.sourceSupplier = sourceSupplier;
        this.displayFunction = displayFunction;
    }

    /**
     * Create a builder with two lists representing the source and selected data.
     *
     * @param id              the {@code ID} of the component
     * @param available       the data available for selection
     * @param selected        the data already selected
     * @param displayFunction the display function used to represent the data
     */
    public ListSelectionBuilder(String id, List<T> available, List<T> selected, final Function<T, String> displayFunction) {
        // The supplier wraps the same two list instances on each call. It does not copy their
        // contents at construction.
        this(id, () -> new ListPair<>(available, selected), displayFunction);
    }

    /**
     * Build from configuration set earlier.
     *
     * @return a configured list selection instance
     */
    public ListSelection<T> build() {
        // Everything set so far is captured into a new selection. Each call builds a separate
        // instance from the current builder state.
        return new ListSelection<>(id, layout, sourceSupplier, availableTitle, selectedTitle, displayFunction, sortable, helper, linkedSource);
    }

    /**
     * Link this selection to another source list.
     *
     * @param source    the source
     * @param response  the display function used for the source
     * @param predicate predicate which determines if the given source has a relationship to an item of this component
     * @param <S>       the source's type
     * @return this builder, which can be modified further or built
     */
    public <S> ListSelectionBuilder<T> linkedTo(@Nonnull List<S> source, @Nonnull Function<S, String> response, @Nonnull BiPredicate<S, T> predicate) {
        // Calling this again replaces any earlier link. Only one linked source is kept.
        linkedSource = new ListSelectionFilters<>(source, response, predicate);
        return this;
    }
}
