package uk.co.mivotor.seospider.ui.table;

import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Footer showing current table info and taking an arbitrary node to the left
 * @param <T> type of row in the table
 */
public final class LinkFilterCell<T> implements LinkCell<T> {
    private final BorderPane pane;
    private final TableView<T> table;

    /**
     * The source gives the node shown above the footer and the table whose counts are shown.
     */
    public LinkFilterCell(LinkCell<T> source, Node extraNode) {
        this.table = source.getTable();
        // Counts are set once here and then only by the listeners below.
        Label numItems = new Label(NumberFormat.USER.format(table.getItems().size()));
        Label numSelected = new Label(NumberFormat.USER.format(table.getSelectionModel().getSelectedItems().size()));
        HBox footer = new HBox(5);
        footer.setPadding(new Insets(0, 5, 0, 5));
        // With a null extraNode the left side of the footer stays empty.
        if (extraNode != null) footer.getChildren().add(extraNode);
        // The growing spacer pushes the labels and counts to the right edge.
        footer.getChildren().addAll(
            Spacers.hgrowSpacer(Priority.ALWAYS),
            new Label(Messages.translate("table.footer.selectedcells")),
            numSelected,
            new Label(Messages.translate("table.footer.total")),
            numItems
        );

        BorderPane tablePane = new BorderPane();
        // The status-bar style is added only when the source is the bare table with no wrapping.
        if (source.getNode() == source.getTable()) footer.getStyleClass().add("table-status-bar");
        tablePane.setCenter(source.getNode());
        tablePane.setBottom(footer);

        this.pane = tablePane;
        // change.getList() is the items list, so its size is the total after the change.
        table.getItems().addListener((ListChangeListener<T>) change ->
            numItems.setText(NumberFormat.USER.format(change.getList().size())));
        // Counts selected cells, not rows, so one row counts once per selected cell in cell
        // selection mode.
        table.getSelectionModel().getSelectedCells().addListener((ListChangeListener) change ->
            numSelected.setText(NumberFormat.USER.format(change.getList().size())));

    }
    /**
     * A footer with no extra node on the left.
     */
    public LinkFilterCell(LinkCell<T> source) {
        this(source, null);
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
