/*
 * Wraps another TableHost in a BorderPane whose bottom bar holds the optional node, a
 * Priority.ALWAYS node, and the two counts formatted with id1822181302.id142006137. getNode
 * returns the wrapper, while getTableView passes through the wrapped table so further decorators
 * still reach it.
 */
package uk.co.mivotor.seospider.ui.b;

import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * FooterTableHost is responsible for showing the number of selected cells, and the total number of rows.
 *
 * <p>
 * An optional extra node is shown at the start of the footer.
 *
 * @param <T> the TableView type
 */
public final class FooterTableHost<T> implements TableHost<T> {

    private final BorderPane pane;
    private final TableView<T> tableView;

    public FooterTableHost(TableHost<T> tableHost, Node secondaryNode) {

        this.tableView = tableHost.getTableView();

        final Label totalLabel = new Label(id1822181302.id142006137.format(tableView.getItems().size()));
        // The label starts from the selected-item count. The listener below replaces it with the
        // selected-cell count on the first change to the selected cells.
        final Label selectedLabel = new Label(id1822181302.id142006137.format(tableView.getSelectionModel().getSelectedItems().size()));

        final HBox hBox = new HBox(5.0);
        hBox.setPadding(new Insets(0, 5, 0, 5));
        if (secondaryNode != null) {
            hBox.getChildren().add(secondaryNode);
        }
        hBox.getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.footer.selectedcells")),
                selectedLabel,
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.footer.total")),
                totalLabel);

        final BorderPane mainPane = new BorderPane();
        // The status bar style is added only when the wrapped host is the bare table, not another
        // decorator's node.
        if (tableHost.getNode() == tableHost.getTableView()) {
            hBox.getStyleClass().add("table-status-bar");
        }
        mainPane.setCenter(tableHost.getNode());
        mainPane.setBottom(hBox);
        this.pane = mainPane;

        // for the status bar at the bottom of the table
        tableView.getItems().addListener((ListChangeListener) c -> totalLabel.setText(id1822181302.id142006137.format(c.getList().size())));
        // Each update uses the size of the list that changed, so the counts follow additions,
        // removals and selection changes without re-reading the table.
        tableView.getSelectionModel().getSelectedCells().addListener((ListChangeListener) c -> selectedLabel.setText(id1822181302.id142006137.format(c.getList().size())));
    }

    public FooterTableHost(TableHost<T> tableHost) {
        this(tableHost, null);
    }

    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final TableView<T> getTableView() {
        return tableView;
    }

}
