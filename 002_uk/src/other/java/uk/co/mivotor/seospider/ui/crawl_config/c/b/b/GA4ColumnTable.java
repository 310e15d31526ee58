/*
 * Shows one read-only row per configured GA4 column, pairing an entry from one model list with the
 * entry at the same index in a second list. Rows live in a single observable list. That list is
 * cleared and refilled from a model built from the config, both at construction and on each
 * update.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.SpiderGA4Config;

/**
 * Table for metrics and dimensions.
 */
final class GA4ColumnTable {
    private final TableView<id1434253325> table;
    private final ObservableList<id1434253325> rows;
    private final uk.co.mivotor.utils.progress.Action onChange;

    public GA4ColumnTable(SpiderGA4Config config, uk.co.mivotor.utils.progress.Action onChange) {
        var model = new id(config, onChange);

        rows = FXCollections.observableArrayList();
        table = new TableView<>();
        var column1ColumnName = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.dimensions.metric_item");
        var column1 = new TableColumn<id1434253325, String>(column1ColumnName);
        column1.setSortable(false);
        column1.setStyle("-fx-alignment: CENTER-LEFT;");
        column1.setCellValueFactory(param -> param.getValue().id1986286646());

        var column2ColumnName = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.dimensions.dimension");
        var column2 = new TableColumn<id1434253325, String>(column2ColumnName);
        column2.setSortable(false);
        column2.setStyle("-fx-alignment: CENTER-LEFT;");
        column2.setCellValueFactory(param -> param.getValue().id142006137());

        table.getColumns().add(column1);
        table.getColumns().add(column2);
        table.setItems(rows);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.getStyleClass().addAll("striped-table", "thin-border");

        // nothing can be selected
        table.setSelectionModel(null);
        table.setFixedCellSize(30);
        // The callback is kept so that update can build a fresh model with the same change
        // callback.
        this.onChange = onChange;

        rebuild(model);
    }

    public final TableView<id1434253325> getTable() {
        return table;
    }

    public final void update(SpiderGA4Config config) {
        rebuild(new id(config, onChange));
    }

    private void rebuild(id model) {
        rows.clear();

        // The loop bound comes from the first list, so the second list needs at least as many
        // entries. For three columns, boxes 0 to 2 are used.
        for (int i = 0; i < model.id1986286646().size(); i++) {
            var columns = model.id1986286646();
            var box = model.id142006137().get(i);
            // Before each row is added, the box's selection is set to the item matched from its
            // items and the column's current value. This makes the row show the stored choice.
            var selectedItem = id.id1986286646(box.getItems(), columns.get(i).id234677204());
            box.getSelectionModel().select(selectedItem);

            var headerDimensionRow = new id1434253325(
                    model.id1986286646().get(i).id142006137(),
                    model.id142006137().get(i));
            rows.add(headerDimensionRow);
        }
    }
}
