package seo.spider.ui.m.a;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id1042291041;

/**
 * Class for creating, populating and rendering tabular structured data into a {@link TableView} of
 * {@link StructuredDataDetails}.
 *
 */
final class StructuredDataDetailsTableView {

    final uk.co.mivotor.seospider.structured.data.c.id structuredData;
    private final id1042291041 loader = new id1042291041("StructuredDataDetailsTableView");
    final ObservableList<seo.spider.ui.m.a.StructuredDataDetails> items;
    TableView<seo.spider.ui.m.a.StructuredDataDetails> tableView;

    /**
     * Constructor.
     *
     * @param structuredData a {@link uk.co.mivotor.seospider.structured.data.c.id}
     */
    StructuredDataDetailsTableView(final uk.co.mivotor.seospider.structured.data.c.id structuredData) {
        this.structuredData = structuredData;

        // create collections
        items = FXCollections.observableArrayList();

        // create table view
        tableView = new TableView<>(items);
    }

    /**
     * Load the {@link seo.spider.ui.m.a.StructuredDataDetails} for provided
     * {@link id995128248}s. For now, we do nothing for multiple selections.
     *
     * @param items a {@link List<id995128248>}
     */
    final void load(final List<id995128248> items) {
        // The old rows and columns are always cleared first, so an empty or multiple selection
        // leaves an empty table.
        clear();

        switch (items.size()) {
            case 0:
                return;
            // Only a single selection starts a load; case 1 falls through to the empty default,
            // which has the same effect as a break.
            case 1:
                final id995128248 item = items.get(0);
                loader.id1986286646(() -> new id1434253325(this, item));
            default:
        }
    }

    /**
     * Clear the model and table.
     */
    final void clear() {
        items.clear();
        // Columns are removed along with the rows, so the load task has to add them again.
        tableView.getColumns().clear();
    }

    /**
     * Get the table view node.
     *
     * @return a {@link TableView}
     */
    final TableView<?> getTableView() {
        return tableView;
    }
}
