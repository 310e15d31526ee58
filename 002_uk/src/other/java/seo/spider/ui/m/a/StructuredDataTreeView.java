/*
 * Shows one crawled item's structured data as a two-column property/value tree table, and feeds a
 * separate details pane from the selected row. load shows a loading placeholder and hands a
 * StructuredDataTreeTask to the loader. That task reads the structuredData and treeTableView
 * fields directly, builds the tree, and then either sets the root or calls showMessage. Selecting
 * a row pushes the row's item and its sorted validation messages into the details pane.
 * showMessage and clear are called from outside to show a placeholder or empty the tree.
 */
package seo.spider.ui.m.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.id1152718549;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.ui.b.a.id1500234459;
import uk.co.mivotor.utils.V.j.b.id572566409;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1879221382;
import uk.co.mivotor.utils.V.j.id2070281971;
import uk.co.mivotor.utils.utils.id1042291041;

/**
 * Render tree view component for Structured Data details panel.
 */
final class StructuredDataTreeView {
    private static final String PROPERTY_COLUMN_TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.property");
    private final id1042291041 loader = new id1042291041("StructuredDataTreeView");
    /**
     * Read directly by StructuredDataTreeTask to get the entries for the loaded item.
     */
    final uk.co.mivotor.seospider.structured.data.c.id structuredData;
    /**
     * StructuredDataTreeTask sets the finished root on this field from a Platform.runLater step.
     */
    final TreeTableView<uk.co.mivotor.seospider.structured.data.a.id142006137> treeTableView;

    private final id499292051 detailsPane;

    StructuredDataTreeView(final id499292051 detailsPane,
                           final uk.co.mivotor.seospider.structured.data.c.id structuredData,
                           final Supplier<id1152718549> configSupplier) {
        this.detailsPane = detailsPane;
        this.structuredData = structuredData;

        // sd details tree view
        treeTableView = new TreeTableView<>();
        // The task builds a heading root, so hiding it puts that root's children at the top level.
        treeTableView.setShowRoot(false);
        treeTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Selection is multiple and per cell, but the listener below reacts only to
        // selectedItemProperty, which holds one row.
        treeTableView.getSelectionModel().setCellSelectionEnabled(true);
        treeTableView.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, selectedItem) -> {
            // When nothing is selected the value is null, and the details pane keeps its previous
            // content.
            if (selectedItem != null) {
                final uk.co.mivotor.seospider.structured.data.a.id142006137 item = selectedItem.getValue();
                detailsPane.id1986286646(item);

                // show any related validation message
                final List<uk.co.mivotor.seospider.structured.data.d.c.id185793919> messages = new ArrayList<>(item.id995128248());
                if (item.id2017611188()) {
                    messages.add(new uk.co.mivotor.seospider.structured.data.d.c.id406866189());
                }
                // sort messages
                messages.sort(Comparator.comparing(uk.co.mivotor.seospider.structured.data.d.c.id185793919::id1702790497));
                detailsPane.id1986286646(messages);
            }
        });

        // set up the table context
        final id1879221382<uk.co.mivotor.seospider.structured.data.a.id142006137> tableContext
            = new id1879221382<>(treeTableView);
        // Hooks the tree table into the shared table helpers under the fixed key
        // "structured-data". It runs immediately, before the columns below are added.
        new id990626564<>(tableContext, () -> "structured-data",
            new id572566409<>(treeTableView),
            new id1500234459(treeTableView, configSupplier)).id1986286646();

        // The property column is 200 pixels wide and uses id142006137 as its cell renderer.
        TreeTableColumn<uk.co.mivotor.seospider.structured.data.a.id142006137, String> propertyColumn = createColumn(
            PROPERTY_COLUMN_TITLE,
            200,
            new id142006137(),
            uk.co.mivotor.seospider.structured.data.a.id142006137::id,
            tableContext);
        // The value column gets 800 pixels, four times the property column, and uses
        // StructuredDataTextCell as its renderer.
        TreeTableColumn<uk.co.mivotor.seospider.structured.data.a.id142006137, String> valueColumn = createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.value"),
            800,
            new StructuredDataTextCell<>(),
            uk.co.mivotor.seospider.structured.data.a.id142006137::id762949364,
            tableContext);

        // The order of these two adds fixes the left-to-right column order: property first, then
        // value.
        treeTableView.getColumns().add(propertyColumn);
        treeTableView.getColumns().add(valueColumn);
    }

    /**
     * Get the tree table view node which handles rendering the structured data into its tree format.
     *
     * @return a {@link Node}
     */
    final Node getNode() {
        return treeTableView;
    }

    /**
     * Load and display the structured data for the given {@link id995128248}.
     *
     * @param dataItem a {@link id995128248}
     */
    final void load(final id995128248 dataItem) {
        // This placeholder stays up until the task's Platform.runLater step either sets a root or
        // replaces it with the display-failure message.
        treeTableView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.images.placeholder.loading")));
        loader.id1986286646(() -> new StructuredDataTreeTask(this, dataItem));
    }

    /**
     * Show the specified error or placeholder message in the table.
     *
     * @param messageKey the resource name of the message to use
     */
    final void showMessage(final String messageKey) {
        // messageKey is a resource key translated here, not display text. Unlike the loading
        // placeholder, this text is centred and styled with placeholder_text.
        treeTableView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(messageKey), TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * Clear the tree view.
     */
    final void clear() {
        // A null root empties the table, so its current placeholder shows again.
        treeTableView.setRoot(null);
    }

    /**
     * Despite its name, cellFactory maps each row's value to the content shown in the cell.
     * renderer is what decorates the cells.
     */
    private static <S, T> TreeTableColumn<S, T> createColumn(
        final String title,
        final int width,
        final uk.co.mivotor.utils.V.j.id990626564<S, T> renderer,
        final Function<S, T> cellFactory,
        final id1879221382<S> tableContext) {

        // setup column
        final TreeTableColumn<S, T> column = new TreeTableColumn<>(title);
        // Each cell value is derived from the TreeItem's value and wrapped in a read-only
        // property, because the column only displays it.
        column.setCellValueFactory(p -> new ReadOnlyObjectWrapper<>(
            cellFactory.apply(p.getValue().getValue())));
        column.setPrefWidth(width);

        // configure the column cell factory
        final uk.co.mivotor.utils.V.j.id945878610<S, T> cellFactoryWrapper
            = new uk.co.mivotor.utils.V.j.id945878610<>(Collections.singletonList(new id2070281971<>()), tableContext);
        // The renderer is registered on the wrapper, whose list otherwise holds only an
        // id2070281971. The wrapper's resulting factory is then installed on the column.
        cellFactoryWrapper.id1986286646(renderer);
        column.setCellFactory(cellFactoryWrapper.id1986286646());

        return column;
    }
}
