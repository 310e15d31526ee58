/*
 * Builds a two-column table: each row shows a GA metric name beside a combo box for choosing its
 * dimension. The constructor creates the selectors through GaDimensionSelectors and sets up the
 * columns. refreshRowModel then makes one row per header, selecting the header's stored dimension
 * in that header's combo. Rows are built once, at construction.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GADimension;

import uk.co.mivotor.seospider.i18n.Messages;

final class GaDimensionTable {

    private final TableView<GoogleServiceDimensionRow> table;
    private final ObservableList<GoogleServiceDimensionRow> rows;

    GaDimensionTable(SpiderGAConfig config) {
        GaDimensionSelectors dimensionSelectors = new GaDimensionSelectors(config);
        this.rows = FXCollections.observableArrayList();
        table = new TableView<>();
        // With no selection model, rows cannot be selected. The combos inside the cells still
        // work.
        table.setSelectionModel(null);
        // A fixed 30-pixel row height leaves room for the combo box in each row.
        table.setFixedCellSize(30);
        table.getStyleClass().addAll("striped-table", "thin-border");

        TableColumn<GoogleServiceDimensionRow, String> metricsCol = new TableColumn<>(Messages.translate("configuration.apis.dimensions.metric_item"));
        metricsCol.setSortable(false);
        metricsCol.setStyle("-fx-alignment: CENTER-LEFT;");
        metricsCol.setCellValueFactory(cd -> cd.getValue().nameProperty());

        TableColumn<GoogleServiceDimensionRow, ComboBox<GADimension>> dimensionsCol = new TableColumn<>(Messages.translate("configuration.apis.dimensions.dimension"));
        dimensionsCol.setSortable(false);
        dimensionsCol.setStyle("-fx-alignment: CENTER-LEFT;");
        // The cell value is the ComboBox node itself. The default table cell shows a Node value as
        // its graphic, so the live combo appears in the column.
        dimensionsCol.setCellValueFactory(cd -> cd.getValue().dimensionBoxProperty());

        table.getColumns().add(metricsCol);
        table.getColumns().add(dimensionsCol);
        table.setItems(rows);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        refreshRowModel(dimensionSelectors);
    }

    /**
     * Populates the table rows from the headers and their dimension selectors.
     */
    private void refreshRowModel(GaDimensionSelectors model) {
        // Clearing first means a repeat call rebuilds the rows rather than adding duplicates.
        rows.clear();

        for (int ii = 0; ii < model.getHeaders().size(); ii++) {
            // Header i's stored dimension is searched for in selector i's items, relying on the
            // two lists sharing indexes.
            model.getSelectors().get(ii).getSelectionModel()
                    .select(findDimensionIndex(model.getSelectors().get(ii).getItems(), model.getHeaders().get(ii)
                            .getDimension()));
            GoogleServiceDimensionRow row = new GoogleServiceDimensionRow(
                    model.getHeaders().get(ii).getGaName(),
                    model.getSelectors().get(ii)
            );
            rows.add(row);
        }
    }

    /**
     * Index of the first item equal to the dimension, or the item count when none matches.
     */
    private static int findDimensionIndex(List<GADimension> items, GADimension dimension) {
        // Linear scan using equals. For items [A, B, C], dimension B gives 1. A dimension not in
        // the list, or null, gives 3, which is one past the last index.
        int index = 0;
        while (index < items.size() && !items.get(index).equals(dimension)) {
            index++;
        }
        return index;
    }

    public TableView<GoogleServiceDimensionRow> getTable() {
        return table;
    }

}
