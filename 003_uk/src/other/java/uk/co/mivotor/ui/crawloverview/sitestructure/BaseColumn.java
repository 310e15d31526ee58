package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * <p>Provides the common implementation for the site structure columns. </p>
 */
abstract class BaseColumn implements Labeled2 {
    private final String name;
    private final String columnId;

    /**
     * Set by subclasses in createColumns; applySortOrder adds it to the view's sort order, so
     * createColumns must run first.
     */
    protected TreeTableColumn<TreeItemData, ?> sortColumn;

    protected BaseColumn(String name, String columnId) {
        this.name = name;
        this.columnId = columnId;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getId() {
        return columnId;
    }

    /**
     * Appends rather than replaces, so calling this twice on the same view lists the column twice
     * in the sort order.
     */
    final void applySortOrder(final TreeTableView<TreeItemData> view) {
        view.getSortOrder().add(sortColumn);
    }

    /**
     * Retrieve the set of columns that can be added to the site structure view.
     *
     * @param columnWidths    The map that stores current column widths.
     * @param selectionBridge The selection bridge passed to the cell factories.
     * @return The list of columns ready to add to the table.
     */
    abstract List<TreeTableColumn<TreeItemData, ?>> createColumns(final Map<String, Integer> columnWidths,
                                                                  TreeTableSelectionBridge<TreeItemData> selectionBridge);

    /**
     * Creates a simple column in the tree table that displays primitive data.
     *
     * @param name            The column name.
     * @param selectionBridge The selection bridge passed to the cell factory.
     * @param columnWidths    The map of column widths.
     * @param defaultWidth    The default width for the column.
     * @param sourceMap       The function that takes the tree item data to the source value.
     * @param transform       The transformation function that maps the source value to the value required for
     *                        the cell.
     * @param <S>             The source data type.
     * @param <V>             The stored value type.
     * @return The created column.
     */
    static <S, V> TreeTableColumn<TreeItemData, V> createColumn(final String name,
                                                                TreeTableSelectionBridge<TreeItemData> selectionBridge,
                                                                final Map<String, Integer> columnWidths,
                                                                final int defaultWidth,
                                                                final Function<TreeItemData, S> sourceMap,
                                                                final Function<S, V> transform) {
        // Delegates with no filters, so the cell decorators end up being just the event binder.
        return createColumnWithFilters(name, selectionBridge, columnWidths, defaultWidth, sourceMap, transform,
                Collections.emptyList());
    }

    /**
     * Creates a simple column with filter in the tree table that displays primitive data.
     *
     * @param name            The column name.
     * @param selectionBridge The selection bridge passed to the cell factory.
     * @param columnWidths    The map of column widths.
     * @param defaultWidth    The default width for the column.
     * @param sourceMap       The function that takes the tree item data to the source value.
     * @param transform       The transformation function that maps the source value to the value required for
     *                        the cell.
     * @param filters         The list of filters for this tree table columns.
     * @param <S>             The source data type.
     * @param <V>             The stored value type.
     * @return The created column.
     */
    static <S, V> TreeTableColumn<TreeItemData, V> createColumnWithFilters(final String name,
                                                                TreeTableSelectionBridge<TreeItemData> selectionBridge,
                                                                final Map<String, Integer> columnWidths,
                                                                final int defaultWidth,
                                                                final Function<TreeItemData, S> sourceMap,
                                                                final Function<S, V> transform,
                                                                List<TreeCellDecorator<TreeItemData, V>> filters) {
        // The column's display name doubles as the key into the column widths map, so two columns
        // with the same name share one saved width.
        final var column = new TreeTableColumn<TreeItemData, V>(name);

        column.setCellValueFactory(features -> {
            // Each step of the chain turns a null into an empty result, so a missing tree item,
            // item value or mapped source value gives a null cell value instead of an exception.
            final var value = Optional.of(features)
                    .map(TreeTableColumn.CellDataFeatures::getValue)
                    .map(TreeItem::getValue)
                    .map(sourceMap)
                    .map(transform)
                    .orElse(null);

            return new SimpleObjectProperty<>(value);
        });

        // Copies the filters so adding the event binder never changes the caller's list, which may
        // be immutable, as the empty list used by createColumn is.
        final var decorator = new ArrayList<>(filters);
        // The event binder always goes after the caller's filters, so it is applied last.
        decorator.add(new TreeCellEventBinder());

        final var cellFactory = new ColumnCellFactory<>(decorator, selectionBridge).createCellFactory();
        column.setCellFactory(cellFactory);

        // A saved width takes priority over the default; the listener below keeps the map updated,
        // so the width persists across rebuilds that reuse the same map.
        column.setPrefWidth(columnWidths.getOrDefault(name, defaultWidth));
        // The width is truncated to an int, for example 110.7 is stored as 110.
        column.widthProperty().addListener((s, o, n) -> columnWidths.put(name, n.intValue()));

        // Columns are unsortable by default; a subclass turns sorting back on for its sortColumn
        // only.
        column.setSortable(false);

        column.setStyle("-fx-alignment: CENTER-RIGHT");

        return column;
    }
}
