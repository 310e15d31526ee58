/*
 * Gathers settings for a ListSelection and passes them all to its constructor in build(). Each
 * setter returns the builder so calls can be chained. Any setting left unset keeps its default:
 * source-target layout, titles from Messages, search off and no action. The model is held as a
 * supplier and passed to ListSelection in that form, so the builder creates no model itself.
 */
package uk.co.mivotor.utils.V.a;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.utils.q.Action;
import uk.co.mivotor.utils.w.Messages;

/** Convenience builder for {@link ListSelection} for when changing layouts or titles are required */
public final class ListSelectionBuilder<T> {

    private final Supplier<ListSelectionModel<T>> modelSupplier;

    private final Function<T, String> labeler;

    private ListSelectionLayout layout = ListSelectionLayout.SOURCE_TARGET;

    /**
     * The default titles are looked up once, when the builder is created.
     */
    private String availableTitle = Messages.get("listselection.available");

    private String selectedTitle = Messages.get("listselection.selected");

    private boolean searchable = false;

    private Action action = null;

    public ListSelectionBuilder(Supplier<ListSelectionModel<T>> modelSupplier, Function<T, String> labeler) {
        this.modelSupplier = modelSupplier;
        this.labeler = labeler;
    }

    public ListSelectionBuilder(List<T> available, List<T> selected, Function<T, String> labeler) {
        // Each call of this supplier creates a new ListSelectionModel over the same two lists.
        this(() -> new ListSelectionModel<>(available, selected), labeler);
    }

    /** Build and returns the instance of {@link ListSelection} */
    public final ListSelection<T> build() {
        // Each call builds a new ListSelection from the current settings, so the builder can be
        // changed and used again.
        return new ListSelection<>(
                layout, modelSupplier, availableTitle, selectedTitle, labeler, searchable, action);
    }

    public final ListSelectionBuilder<T> layout(ListSelectionLayout layout) {
        this.layout = layout;
        return this;
    }

    public final ListSelectionBuilder<T> availableTitle(final String title) {
        this.availableTitle = title;
        return this;
    }

    public final ListSelectionBuilder<T> selectedTitle(final String title) {
        this.selectedTitle = title;
        return this;
    }

    /**
     * This only turns search on; the builder has no call that turns it off.
     */
    public final ListSelectionBuilder<T> searchable() {
        this.searchable = true;
        return this;
    }

    public final ListSelectionBuilder<T> action(Action action) {
        this.action = action;
        return this;
    }
}
