/*
 * Holds the observable item list and TableView that back structured-data export. update clears the
 * items and columns first. Only when exactly one row is given does it submit a
 * StructuredDataReportTask on a named worker. The task receives this object and the row, and it
 * shares this object's StructuredDataCache. With zero or several rows the table stays empty.
 */
package seo.spider.ui.structureddata;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.utils.utils.NamedWorker;

final class StructuredDataTable {

    final StructuredDataCache structuredData;
    private final NamedWorker taskRunner = new NamedWorker("StructuredDataDetailsTableView");
    final ObservableList<StructuredDataDetails> items;
    TableView<StructuredDataDetails> tableView;

    StructuredDataTable(final StructuredDataCache structuredData) {
        this.structuredData = structuredData;
        this.items = FXCollections.observableArrayList();
        this.tableView = new TableView<>(this.items);
    }

    void update(final List<AbstractCacheableData> rows) {
        clear();
        if (rows.size() == 1) {
            final AbstractCacheableData row = rows.get(0);
            taskRunner.submit(() -> new StructuredDataReportTask(this, row));
        }
    }

    void clear() {
        items.clear();
        // Columns are cleared as well as items, so no column from the previous row stays visible.
        tableView.getColumns().clear();
    }

    TableView<?> getTableView() {
        return tableView;
    }
}
