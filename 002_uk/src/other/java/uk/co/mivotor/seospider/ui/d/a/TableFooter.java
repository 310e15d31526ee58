/*
 * Builds a footer row with an optional leading node, then the element made with Priority.ALWAYS,
 * then labels for the selected and total row counts of the table the section currently has
 * selected. The counts are bindings on that table's items and selection. When the section's parent
 * property changes, a listener unbinds both labels and binds them to the new table. The
 * constructor makes the first binding.
 */
package uk.co.mivotor.seospider.ui.d.a;

import static uk.co.mivotor.seospider.w.id1986286646.id1986286646;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.utils.id1822181302;

final class TableFooter extends HBox {

    private final Label selectedCountLabel;
    private final Label totalCountLabel;
    private TableSectionLayout layout;

    /**
     * A null pane leaves the row starting with the Priority.ALWAYS element.
     */
    TableFooter(TableSectionLayout layout, Node pane) {

        this.layout = layout;
        this.selectedCountLabel = new Label();
        this.totalCountLabel = new Label();

        setSpacing(5);
        setPadding(new Insets(0, 5, 0, 5));

        if (pane != null) {
            getChildren().add(pane);
        }

        getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                new Label(id1986286646("table.footer.selectedcells")),
                this.selectedCountLabel,
                new Label(id1986286646("table.footer.total")),
                this.totalCountLabel
        );

        // re-bind whenever the selected table changes.
        this.layout.section.parentProperty().addListener((f,s,t) -> {
            // The old bindings watch the previous table's lists, so they must be replaced whenever
            // the selected table changes.
            update();
        });

        update();
    }

    /**
     * Unbinding first means each label follows only the current table's lists.
     */
    private void update() {
        // unbind messy-ness
        unbindLabels();
        // re-bind
        bindLabels();
    }

    private void unbindLabels() {
        totalCountLabel.textProperty().unbind();
        selectedCountLabel.textProperty().unbind();
    }

    private void bindLabels() {

        // createStringBinding recomputes the text whenever the items list is invalidated, so
        // additions and removals update the total.
        this.totalCountLabel.textProperty().bind(Bindings.createStringBinding(this::totalText,
                this.layout.section.getParent().id234677204().getItems())
        );

        this.selectedCountLabel.textProperty().bind(Bindings.createStringBinding(this::selectedText,
                this.layout.section.getParent().id234677204().getSelectionModel().getSelectedItems())
        );

    }

    private String totalText() {
        // Looks up the current parent on each evaluation instead of keeping the list it was bound
        // to.
        return id1822181302
                .id142006137
                .format(this.layout.section.getParent().id234677204().getItems().size());
    }

    private String selectedText() {
        return id1822181302
                .id142006137
                .format(this.layout.section.getParent()
                        .id234677204()
                        .getSelectionModel()
                        .getSelectedItems()
                        .size());
    }
}
