/*
 * Shows an optional caller-supplied node on the left and, pushed right by a spacer, the selected
 * and total row counts of whichever table the group currently has selected. Each change of the
 * group's selection unbinds both labels and binds them again to the new table's items and selected
 * items. From then on the counts follow that table's contents and selection.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.fx.nodes.Spacers;
import uk.co.mivotor.utils.utils.NumberFormats;

final class TableFooter extends HBox {

    private final Label selectedCount;
    private final Label totalCount;
    private AggregatedLinksPane<?> owner;

    TableFooter(final AggregatedLinksPane<?> owner, final Node footerNode) {
        this.selectedCount = new Label();
        this.totalCount = new Label();
        this.owner = owner;

        setSpacing(5);
        setPadding(new Insets(0, 5, 0, 5));
        if (footerNode != null) {
            getChildren().add(footerNode);
        }
        getChildren().addAll(Spacers.spacer(Priority.ALWAYS), new Label(Messages.get("table.footer.selectedcells")), selectedCount,
                new Label(Messages.get("table.footer.total")), totalCount);

        this.owner.group.selectedProperty().addListener((o, oldv, newv) -> update());
        // Initial binding for the source selected at construction; without it the labels stay
        // empty until the selection first changes.
        update();
    }

    private void update() {
        unbindLabels();
        bindLabels();
    }


    private void unbindLabels() {
        totalCount.textProperty().unbind();
        selectedCount.textProperty().unbind();
    }

    private void bindLabels() {
        // The bindings depend on the list contents, so adding, removing or selecting rows
        // recomputes the text; they watch the table that was selected when this method ran.
        totalCount.textProperty().bind(
                Bindings.createStringBinding(this::formatTotal,
                        owner.group.getSelected().getTable().getItems()));
        selectedCount.textProperty().bind(
                Bindings.createStringBinding(this::formatSelected,
                        owner.group.getSelected().getTable().getSelectionModel().getSelectedItems()));
    }

    private String formatTotal() {
        // Reads the selected table again at each evaluation instead of capturing it, then formats
        // the row count with the shared integer format.
        return NumberFormats.integerFormat.format(owner.group.getSelected().getTable().getItems().size());
    }
    private String formatSelected() {
        return NumberFormats.integerFormat.format(owner.group.getSelected().getTable().getSelectionModel().getSelectedItems().size());
    }
}
