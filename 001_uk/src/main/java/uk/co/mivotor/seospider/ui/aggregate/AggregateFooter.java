/*
 * Keeps two counts in a footer bar in step with whichever table the drop-down currently selects:
 * its item count and its selected-row count, both formatted with NumberFormat.USER. Each label is
 * bound to a string binding over the selected table's items or selection list, so it updates on
 * every change to that list. When the selected property changes, refreshLabels drops the old
 * bindings and binds to the newly selected table's lists.
 */
package uk.co.mivotor.seospider.ui.aggregate;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.NumberFormat;

/** Bar below a table that shows item and selection counts. */
final class AggregateFooter extends HBox {
  private final Label selectedLabel = new Label();

  private final Label totalLabel = new Label();

  private AggregatePane<?> pane;

  /**
   * @param aggregatePane the {@link AggregatePane} to which this pane attaches
   * @param prefixed an optional Node shown at the start of the footer
   */
  AggregateFooter(AggregatePane<?> aggregatePane, Node prefixed) {
    super();
    // Must be set before the listener and the first refreshLabels below, which both read
    // pane.detailsTable.
    pane = aggregatePane;
    this.setSpacing(5);
    this.setPadding(new Insets(0, 5, 0, 5));
    // With no prefix node the spacer comes first and pushes the labels to the right edge.
    if (prefixed != null) {
      this.getChildren().add(prefixed);
    }
    this.getChildren()
        .addAll(
            Spacers.hgrowSpacer(Priority.ALWAYS),
            new Label(Messages.translate("table.footer.selectedcells")),
            selectedLabel,
            new Label(Messages.translate("table.footer.total")),
            totalLabel);
    pane.detailsTable
        .getSelectedProperty()
        .addListener((property, oldValue, newValue) -> refreshLabels());
    // Initial binding, for the table selected before any drop-down change.
    refreshLabels();
  }

  private void refreshLabels() {
    unbindLabels();
    bindLabels();
  }

  private void unbindLabels() {
    totalLabel.textProperty().unbind();
    selectedLabel.textProperty().unbind();
  }

  private void bindLabels() {
    totalLabel
        .textProperty()
        .bind(
            Bindings.createStringBinding(
                this::getTotalText, pane.detailsTable.getSelected().getTableView().getItems()));
    selectedLabel
        .textProperty()
        .bind(
            Bindings.createStringBinding(
                this::getSelectedText,
                pane.detailsTable.getSelected().getTableView().getSelectionModel().getSelectedItems()));
  }

  private String getTotalText() {
    return NumberFormat.USER.format(pane.detailsTable.getSelected().getTableView().getItems().size());
  }

  private String getSelectedText() {
    return NumberFormat.USER.format(
        pane.detailsTable
            .getSelected()
            .getTableView()
            .getSelectionModel()
            .getSelectedItems()
            .size());
  }
}
