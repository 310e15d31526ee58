/*
 * Builds a two-column table that pairs each GA4 column header's name with a dimension combo box,
 * taking both from a GaDimensionSelectors built from the config. The constructor sets up the
 * columns, attaches the observable item list and fills the rows. setConfig builds new selectors
 * from another config and refills the same list, so the table changes without rebuilding its
 * columns. The stored onChange callback is handed to every selectors instance.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GaDimensionSelectors;

final class GA4ColumnTable {

    private final TableView<DimensionChoice> table;
    private final ObservableList<DimensionChoice> items;

    private final VoidCallback onChange;

    public GA4ColumnTable(final SpiderGA4Config config, final VoidCallback onChange) {
        final GaDimensionSelectors dimensionSelections = new GaDimensionSelectors(config, onChange);
        items = FXCollections.observableArrayList();
        table = new TableView<>();
        // With a null selection model, rows cannot be selected; the combo boxes inside the cells
        // are the only interactive part.
        table.setSelectionModel(null);
        table.setFixedCellSize(30);
        table.getStyleClass().addAll("striped-table", "thin-border");

        final TableColumn<DimensionChoice, String> columnName = new TableColumn<>(Messages.translate("configuration.apis.dimensions.metric_item"));
        columnName.setSortable(false);
        columnName.setStyle("-fx-alignment: CENTER-LEFT;");
        columnName.setCellValueFactory(cellData -> cellData.getValue().nameProperty());

        final TableColumn<DimensionChoice, ComboBox<?>> columnDimension = new TableColumn<>(Messages.translate("configuration.apis.dimensions.dimension"));
        columnDimension.setSortable(false);
        columnDimension.setStyle("-fx-alignment: CENTER-LEFT;");
        // The cell value is the ComboBox node itself. The default cell shows a Node item as its
        // graphic, so the live combo appears in the cell. The identity map only widens the type to
        // ComboBox<?>.
        columnDimension.setCellValueFactory(cellData -> cellData.getValue().comboProperty().map(combo -> combo));

        table.getColumns().add(columnName);
        table.getColumns().add(columnDimension);
        table.setItems(items);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        // Kept so that setConfig can pass the same callback to the selectors it builds.
        this.onChange = onChange;
        populateRows(dimensionSelections);
    }

    public final TableView<DimensionChoice> getTable() {
        return table;
    }

    public final void setConfig(final SpiderGA4Config config) {
        final GaDimensionSelectors dimensionSelections = new GaDimensionSelectors(config, onChange);
        populateRows(dimensionSelections);
    }

    private void populateRows(final GaDimensionSelectors dimensionSelections) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        items.clear();
        // Headers and selectors are walked by the same index, so index i must exist in both lists.
        for (int i = 0; i < dimensionSelections.getHeaders().size(); i++) {
            final List<GA4ColumnHeader> headers = dimensionSelections.getHeaders();
            final ComboBox combo = dimensionSelections.getSelectors().get(i);
            final String label = headers.get(i).getLabel();
            // Preselects the combo entry that matches the header's label before the row is added.
            combo.getSelectionModel().select(GaDimensionSelectors.findItem(combo.getItems(), label));

            // The row's text comes from the header name, not from the label used above for the
            // preselection.
            final DimensionChoice choice = new DimensionChoice(dimensionSelections.getHeaders().get(i).getName(), dimensionSelections.getSelectors().get(i));
            items.add(choice);
        }
    }
}
