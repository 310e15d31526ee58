package uk.co.mivotor.seospider.ui.b;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.TableSettings;

import uk.co.mivotor.seospider.ui.d.DetailsTable;
import uk.co.mivotor.utils.V.a.TableModel;
import uk.co.mivotor.utils.q.Action;

/**
 * Fluent API for adding nodes to the toolbar of a table.
 */
public final class TableToolbarBuilder<T> {

    /**
     * Only the container's table and node are read, and only once, when build() creates the
     * TableWithToolbar.
     */
    final TableContainer<T> table;
    String title = null;
    Searchable<T> searchable = null;
    final List<FilterGroup<T>> filterGroups = new ArrayList<>();
    Action refreshAction = null;
    TableModel<?> model = null;
    TableSettings settings = null;
    /**
     * Nodes are kept in the order they were added and are passed as the toolbar's right-hand
     * nodes.
     */
    final List<Node> extraNodes = new ArrayList<>();

    TableToolbarBuilder(final TableContainer<T> table) {
        this.table = table;
    }

    /**
     * Each call makes a new TableWithToolbar from the builder's current state, so settings changed
     * afterwards do not reach an already built toolbar.
     */
    public final TableWithToolbar<T> build() {
        return new TableWithToolbar<>(this);
    }

    /**
     * Adds an extra node to the toolbar.
     */
    public final TableToolbarBuilder<T> addNode(final Node node) {
        extraNodes.add(node);
        return this;
    }

    /**
     * Adds a title as the first node of the toolbar.
     */
    public final TableToolbarBuilder<T> title(final String title) {
        this.title = title;
        return this;
    }

    /**
     * Adds a search bar for the given table.
     */
    public final TableToolbarBuilder searchable(final DetailsTable searchable) {
        // Takes a raw DetailsTable and stores it as the search target; the builder comes back
        // without its type parameter, so calls chained after this one lose the element type.
        this.searchable = searchable;
        return this;
    }

    /**
     * Adds a new filter group.
     */
    public final TableToolbarBuilder<T> addFilterGroup(final List<Filter<T>> filters,
            final Consumer<Filter<T>> onSelect) {
        // Same as the three-argument form with a null label, so the group gets no title label.
        return addFilterGroup(filters, onSelect, null);
    }

    /**
     * Adds a new filter group with an optional title label to indicate to the user the intended usage of this filter
     * group.
     */
    public final TableToolbarBuilder<T> addFilterGroup(final List<Filter<T>> filters,
            final Consumer<Filter<T>> onSelect, final String label) {
        // Each call adds a separate group; groups keep the order in which they were added.
        filterGroups.add(new FilterGroup<>(filters, onSelect, label));
        return this;
    }

    /**
     * Adds the column menu button with a refresh button.
     */
    public final TableToolbarBuilder<T> refreshAction(final Action action) {
        refreshAction = action;
        return this;
    }

    /**
     * Adds the export button.
     */
    public final TableToolbarBuilder<T> model(final TableModel<?> model, final TableSettings settings) {
        this.model = model;
        this.settings = settings;
        return this;
    }
}
