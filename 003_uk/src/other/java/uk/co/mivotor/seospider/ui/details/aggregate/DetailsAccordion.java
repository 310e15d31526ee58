/*
 * Wraps a FilterableTable in a single TitledPane that shows detail rows for a selection made
 * elsewhere. The table takes its model, label and columns from the TableGroup and starts with a
 * "none selected" message. It is shown through a ToolbarTableView whose refresher starts an export
 * via ExportLocationChooser. The expandedByUser flag is set by clicks on the pane, and setItems
 * checks it before expanding.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import javafx.collections.ObservableList;
import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.ExportRunner;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.fx.WindowUtils;

/**
 * Accordion holding a single Table showing the details associated with the selection of the parent table.
 */
public final class DetailsAccordion<T> extends Accordion {


    private final FilterableTable<T> table;
    private final VoidCallback refresher;
    private boolean expandedByUser;

    DetailsAccordion(final TableGroup<T> model, final ResultsManager results, final RowSink details) {
        expandedByUser = false;
        // The view-name argument is ignored; the component id always comes from the group's label.
        table = new FilterableTable<>(model.getModel(), model.getLabel(), viewName -> ComponentIds.aggregateTable(model.getLabel()));
        table.setColumns(model.getColumnDefinitions());
        table.showMessage(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);

        // The refresher runs an export: the table title fills all three title arguments, and the
        // window is looked up only when the chooser calls the supplier.
        refresher = () -> {
            ExportRunner export = new ExportLocationChooser(() -> WindowUtils.windowOf(this), results);
            export.exportOverview(details.getStorageType(), table.getTitle(), table.getTitle(), table.getTitle(), table.getView());
        };

        var detailsPane = new TitledPane(Messages.get("details.links.aggregatedviews.accordion.label"),
                table.getTableHelper().transform(tableHolder -> ToolbarTableView.builder(tableHolder)
                        .table(table)
                        .refresher(refresher)
                        .build())
                        .getNode());
        getPanes().add(detailsPane);

        // Each click sets the flag to the inverse of the pane's expanded state as read in the
        // handler; while the flag is true, setItems does not re-expand the pane.
        detailsPane.setOnMouseClicked(e -> expandedByUser = !detailsPane.isExpanded());
        detailsPane.setAnimated(false);
        setId("aggregate-details-table-view-accordion");
    }

    /**
     * Sets the items and expands the accordion, but only if the accordion has not been collapsed.
     *
     * @param items to display
     */
    public void setItems(final ObservableList<T> items) {
        // setAll replaces the rows rather than appending, so an empty list clears the table but
        // still expands the pane unless the flag is set.
        table.getItems2().setAll(items);
        if (!expandedByUser) {
            setExpandedPane(getPanes().getFirst());
        }
    }

    /**
     * Clears the rows only; the expanded state and the user flag are left unchanged.
     */
    public void clear4() {
        table.getItems2().clear();
    }
}
