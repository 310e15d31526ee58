/*
 * Base for the column sets of a tree table whose rows are id1491090013. Each subclass passes a
 * title and key, which the two interface getters return, and builds its columns in createColumns
 * with the shared createColumn helper. createColumns must run and set primaryColumn before
 * applySortOrder is called.
 */
package uk.co.mivotor.ui.crawloverview.e;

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

import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.utils.V.j.id1879221382;
import uk.co.mivotor.utils.V.j.id990626564;
import uk.co.mivotor.utils.utils.id558649308;

abstract class AbstractColumns implements id558649308 {
    /**
     * Set by subclasses inside createColumns; applySortOrder adds this column to the view's sort
     * order.
     */
    protected TreeTableColumn<id1491090013, ?> primaryColumn;
    private final String title;
    private final String key;

    protected AbstractColumns(final String title, final String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    public final String id1986286646() {
        return this.title;
    }

    @Override
    public final String id142006137() {
        return this.key;
    }

    /**
     * Appends rather than replaces, so columns already in the sort order keep priority over this
     * one.
     */
    final void applySortOrder(TreeTableView<id1491090013> view) {
        view.getSortOrder().add(this.primaryColumn);
    }

    abstract List<TreeTableColumn<id1491090013, ?>> createColumns(Map<String, Integer> widths, id1879221382<id1491090013> contextMenuProvider);

    static <S, V> TreeTableColumn<id1491090013, V> createColumn(String name, id1879221382<id1491090013> contextMenuProvider, Map<String, Integer> widths, int initialWidth, Function<id1491090013, S> itemGetter, Function<S, V> valueGetter) {
        return createColumn(name, contextMenuProvider, widths, initialWidth, itemGetter, valueGetter, Collections.emptyList());
    }

    static <S, V> TreeTableColumn<id1491090013, V> createColumn(final String name, final id1879221382<id1491090013> contextMenuProvider, final Map<String, Integer> widths, int initialWidth, final Function<id1491090013, S> itemGetter, final Function<S, V> valueGetter, final List<id990626564<id1491090013, V>> cellValueFactories) {
        TreeTableColumn<id1491090013, V> tableColumn = new TreeTableColumn(name);
        // A missing tree item, a null item value or a null getter result makes the rest of the
        // Optional chain skip, so the cell value becomes null.
        tableColumn.setCellValueFactory(data -> {
            return new SimpleObjectProperty(Optional.of(data).map(TreeTableColumn.CellDataFeatures::getValue).map(TreeItem::getValue).map(itemGetter).map(valueGetter).orElse(null));
        });
        // The list is copied so the caller's list is not modified, since it may be immutable, such
        // as Collections.emptyList or List.of; the id2070281971 factory always goes last.
        List<id990626564<id1491090013, V>> l = new ArrayList(cellValueFactories);
        l.add(new uk.co.mivotor.utils.V.j.id2070281971());
        uk.co.mivotor.utils.V.j.id945878610<id1491090013, V> cellFactory = new uk.co.mivotor.utils.V.j.id945878610(l, contextMenuProvider);
        tableColumn.setCellFactory(cellFactory.id1986286646());
        // Widths are keyed by column name. With an empty map and initialWidth 100, the column
        // starts at 100. If the user drags it to 140, the listener below stores 140, and the next
        // column built with that name and map starts at 140.
        tableColumn.setPrefWidth((double) (Integer) widths.getOrDefault(name, initialWidth));
        tableColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            widths.put(name, newValue.intValue());
        });
        tableColumn.setSortable(false);
        tableColumn.setStyle("-fx-alignment: CENTER-RIGHT");
        return tableColumn;
    }
}
