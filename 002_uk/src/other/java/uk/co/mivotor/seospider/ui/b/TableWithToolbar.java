/*
 * Wraps a table container in a BorderPane whose top is a Toolbar built from the settings a
 * TableToolbarBuilder collected. Callers start with builder(container), chain its setters and call
 * build(), which passes the builder back into the constructor here. The wrapped table is exposed
 * unchanged through getTable.
 */
package uk.co.mivotor.seospider.ui.b;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

public final class TableWithToolbar<T> implements TableContainer<T> {

    private final TableView<T> table;
    private final BorderPane pane;

    TableWithToolbar(final TableToolbarBuilder<T> builder) {
        table = builder.table.getTable();
        final TableToolbarBuilder<T> tb = builder;
        // Filter groups go on the left and extra nodes on the right, and the columns node is built
        // from this same table together with the builder's refresh action.
        final Toolbar toolbar = Toolbar.builder()
            .title(tb.title)
            .leftNodes(ToolbarNodes.filters(tb.filterGroups))
            .model(tb.model, tb.settings)
            .rightNodes(tb.extraNodes)
            .columnsNode(ToolbarNodes.columns(table, tb.refreshAction))
            .searchNode(ToolbarNodes.search(tb.searchable))
            .build();
        final BorderPane borderPane = new BorderPane();
        borderPane.setId("table-view-with-toolbar");
        borderPane.setCenter(tb.table.getNode());
        borderPane.setTop(toolbar);
        pane = borderPane;
    }

    public static <T> TableToolbarBuilder<T> builder(final TableContainer<T> table) {
        return new TableToolbarBuilder<>(table);
    }

    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final TableView<T> getTable() {
        return table;
    }

}
