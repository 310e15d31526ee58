/*
 * Builds a two-column table that pairs each GA column header's name with a combo box for choosing
 * its dimension. The headers and combo boxes both come from a DimensionSelectors built from the
 * config. Row i takes header i and selector i, so the two lists are read as parallel. Before each
 * row is added, its combo's selection is set to the position of the header's current dimension in
 * that combo's items.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GADimension;

import uk.co.mivotor.seospider.messages.Messages;

final class DimensionSelectionTable
{
    private final TableView<GaDimensionRow> table;

    private final ObservableList<GaDimensionRow> rows;

    DimensionSelectionTable(final SpiderGAConfig config)
    {
        final DimensionSelectors selectors = new DimensionSelectors(config);

        rows = FXCollections.observableArrayList();

        table = new TableView<>();
        // With no selection model, rows cannot be selected; input happens only in the combo boxes
        // inside them.
        table.setSelectionModel(null);
        // Every row is a fixed 30 pixels high, whatever its content.
        table.setFixedCellSize(30);
        table.getStyleClass().addAll("striped-table", "thin-border");

        final TableColumn<GaDimensionRow, String> itemCol = new TableColumn<>(Messages.get
                ("configuration.apis.dimensions.metric_item"));
        itemCol.setSortable(false);
        itemCol.setStyle("-fx-alignment: CENTER-LEFT;");
        itemCol.setCellValueFactory(param -> param.getValue().nameProperty());

        final TableColumn<GaDimensionRow, ComboBox<GADimension>> dimensionCol = new TableColumn<>(Messages.get
                ("configuration.apis.dimensions.dimension"));
        dimensionCol.setSortable(false);
        dimensionCol.setStyle("-fx-alignment: CENTER-LEFT;");
        // The cell value is the ComboBox node itself, so the default cell shows it as the cell's
        // graphic, the live control.
        dimensionCol.setCellValueFactory(param -> param.getValue().selectorProperty());

        table.getColumns().add(itemCol);
        table.getColumns().add(dimensionCol);
        table.setItems(rows);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        final DimensionSelectors localSelectors = selectors;
        final DimensionSelectionTable selectionTable = this;

        // The list was created empty a few lines above, so clearing it here changes nothing.
        selectionTable.rows.clear();

        for (int i = 0; i < localSelectors.getHeaders().size(); i++)
        {
            final List<GAColumnHeader> headers = localSelectors.getHeaders();

            final SingleSelectionModel<?> model = localSelectors.getSelectors()
                                                                .get(i)
                                                                .getSelectionModel();
            final List<?> items = localSelectors.getSelectors()
                                                .get(i)
                                                .getItems();

            final GADimension dimension = headers.get(i).getDimension();

            // select the configured dimension, or past the end when it is not offered
            int index = 0;

            // Linear search. Example: with items [A, B, C], dimension B stops at index 1; a
            // dimension not in the list leaves index at 3, the item count.
            while (index < items.size() && !items.get(index).equals(dimension))
            {
                index++;
            }

            model.select(index);

            // The row holds the header's name and the same combo box whose selection was just set.
            final GaDimensionRow dimensionRow = new GaDimensionRow(
                    localSelectors.getHeaders().get(i).getName(),
                    localSelectors.getSelectors().get(i));

            selectionTable.rows.add(dimensionRow);
        }
    }

    public final TableView<GaDimensionRow> getTable()
    {
        return table;
    }
}
