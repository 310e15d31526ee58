/*
 * Keeps an observable list backing a table of structured-data details for one link. Each new
 * selection empties both the rows and the columns. Only when exactly one link is selected is a
 * StructuredDataTableTask submitted to a named cancellable executor; with zero or several links
 * the table stays empty. The task is handed this object, so the package-visible fields are
 * reachable from it.
 */
package seo.spider.ui.structureddata;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class StructuredDataDetailsTable {
    final StructuredDataCache structuredData;
    private final CancellableExecutor taskRunner;
    final ObservableList<StructuredDataDetails> items;
    TableView<StructuredDataDetails> tableView;

    StructuredDataDetailsTable(StructuredDataCache structuredData) {
        this.taskRunner = new CancellableExecutor("StructuredDataDetailsTableView");
        this.structuredData = structuredData;
        this.items = FXCollections.observableArrayList();
        // The table is built on the items list itself, so adding or clearing items changes the
        // rows shown.
        this.tableView = new TableView(this.items);
    }

    final void setSelection(List<AbstractLink> links) {
        this.clearItems();
        int selection = links.size();
        if (selection == 1) {
            AbstractLink link = links.get(0);
            this.taskRunner.execute(() -> new StructuredDataTableTask(this, link));
        }
    }

    final void clearItems() {
        this.items.clear();
        this.tableView.getColumns().clear();
    }

    final TableView<?> getTableView() {
        return this.tableView;
    }
}
