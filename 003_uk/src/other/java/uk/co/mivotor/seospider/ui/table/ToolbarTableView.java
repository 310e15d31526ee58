package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

/**
 * A view of a table with a toolbar above it
 *
 * @param <T> Type of items in the table
 */
public final class ToolbarTableView<T> implements TableHolder<T> {
    private final TableView<T> table;
    private final BorderPane pane;

    /**
     * Create a new instance from a builder
     */
    ToolbarTableView(TableViewBuilder<T> builder) {
        table = builder.source.getTable();

        // Null label, export or search values simply leave those parts out of the toolbar.
        TableToolBar toolBar = TableToolBar.builder()
            .setLabel(builder.label)
            .setLeftNodes(TableControls.createFilterNodes(builder.filterGroups))
            .setMode(builder.modeNode, builder.mode)
            .setRightNodes(builder.extraNodes)
            .setTrailingNode(TableControls.createExportButton(table, builder.exportAction))
            .setLastNode(TableControls.createSearchField(builder.searchSource))
            .build();

        BorderPane pane = new BorderPane();
        pane.setId("table-view-with-toolbar");
        // The source node is shown, not just the table, so any wrapping the source adds is kept.
        pane.setCenter(builder.source.getNode());
        pane.setTop(toolBar);

        this.pane = pane;
    }


    /**
     * Return a new builder
     */
    public static <T2> TableViewBuilder<T2> builder(TableHolder<T2> source) {
        return new TableViewBuilder<>(source);
    }

    /**
     * Get the JavaFX node
     */
    @Override
    public final Node getNode() {
        return pane;
    }

    /**
     * Return the underlying JavaFX table
     */
    @Override
    public final TableView<T> getTable() {
        return table;
    }
}
