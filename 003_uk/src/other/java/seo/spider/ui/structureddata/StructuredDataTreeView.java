/*
 * Shows a page's structured data as a two-column tree table, property name with its issue glyph
 * and value, and drives the issues pane from the selection. Selecting a row sends that node to the
 * issues pane as the header detail, along with its facts sorted by severity. loadData shows a
 * loading placeholder and submits a StructuredDataTreeTask, which reads dataSource and fills
 * treeTable later. A context menu keyed "structured-data" shares one selection bridge with both
 * columns' cell factories.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.node.Node2;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.seospider.structured.data.issues.ChildPropertyIssue;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.ui.contextmenu.StructuredDataMenuProvider;
import uk.co.mivotor.utils.ui.layout.text.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.utils.NamedWorker;

final class StructuredDataTreeView {
    private static final String propertyLabel = Messages.get("details.structureddata.property");
    /**
     * Runs the tree-building tasks that loadData submits.
     */
    private final NamedWorker viewId = new NamedWorker("StructuredDataTreeView");
    /**
     * Package-visible so that StructuredDataTreeTask can set the root.
     */
    final TreeTableView<Node2> treeTable;
    private final StructuredDataIssuesPane issuesPane;
    /**
     * Package-visible so that StructuredDataTreeTask can read a page's blocks from it.
     */
    final StructuredDataCache dataSource;

    StructuredDataTreeView(StructuredDataIssuesPane issuesPane, StructuredDataCache dataSource, Supplier<SystemLevelConfig> settingsSupplier) {
        this.issuesPane = issuesPane;
        this.dataSource = dataSource;
        TreeTableView treeTableView = new TreeTableView();
        // Only the root's children appear, as top-level rows.
        treeTableView.setShowRoot(false);
        treeTableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        treeTableView.getSelectionModel().setCellSelectionEnabled(true);
        treeTableView.getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> {
            // A null selection leaves the issues pane showing its last content.
            if (newItem != null) {
                Node2 node = (Node2)((TreeItem)newItem).getValue();
                issuesPane.setDetail(node);
                // The copy lets the code below add an entry and sort without changing the node's
                // own fact list.
                List<Requirement> requirements = new ArrayList(node.getFacts());
                if (node.isExpanded()) {
                    // An expanded node gets one extra ChildPropertyIssue entry.
                    requirements.add(new ChildPropertyIssue());
                }

                // The list is sorted by Severity's natural ordering, so rows of the same severity
                // stay grouped.
                requirements.sort(Comparator.comparing(Requirement::getSeverity));
                issuesPane.setIssues(requirements);
            }

        });
        TreeTableSelectionBridge selectionModel = new TreeTableSelectionBridge(treeTableView);
        (new ContextMenuBuilder(selectionModel, () -> {
            return "structured-data";
        }, new TreeTableCopyHandler(treeTableView), new StructuredDataMenuProvider(treeTableView, settingsSupplier))).attach();
        // The property column is 200 wide and draws glyphs through IssueGlyphCell2. The value
        // column is 800 wide and uses ValueUpdater.
        TreeTableColumn propertyColumn = createColumn(propertyLabel, 200, new IssueGlyphCell2(), Node2::getDisplayName, selectionModel);
        TreeTableColumn valueColumn = createColumn(Messages.get("details.structureddata.value"), 800, new ValueUpdater(), Node2::getText, selectionModel);
        treeTableView.getColumns().add(propertyColumn);
        treeTableView.getColumns().add(valueColumn);
        this.treeTable = treeTableView;
    }

    final Node getNode() {
        return this.treeTable;
    }

    final void loadData(AbstractCacheableData dataSource) {
        // The loading placeholder is set before the task is submitted, and the task later replaces
        // it with a root or a failure placeholder.
        this.treeTable.setPlaceholder(PlaceholderFactory.create(Messages.get("details.images.placeholder.loading")));
        this.viewId.submit(() -> {
            // The supplier gives the task this view and the page to build from.
            return new StructuredDataTreeTask(this, dataSource);
        });
    }

    final void showPlaceholder(String messageKey) {
        this.treeTable.setPlaceholder(PlaceholderFactory.create(Messages.get(messageKey), TextAlignment.CENTER, "placeholder_text"));
    }

    final void clearTree() {
        // With no root, the table shows its current placeholder.
        this.treeTable.setRoot((TreeItem)null);
    }

    /**
     * Each cell value is the function applied to the Node2 held by the row's TreeItem. Every
     * factory starts with a TreeCellEventBinder and then adds the given decorator. Unlike the
     * issues pane, sorting is left as the default.
     */
    private static <S, T> TreeTableColumn<S, T> createColumn(String text, int width, TreeCellDecorator<S, T> delegate, Function<S, T> function, TreeTableSelectionBridge<S> selectionModel) {
        TreeTableColumn column = new TreeTableColumn(text);
        column.setCellValueFactory((features) -> {
            return new ReadOnlyObjectWrapper(function.apply(((CellDataFeatures)features).getValue().getValue()));
        });
        column.setPrefWidth((double)width);
        ColumnCellFactory cellFactory = new ColumnCellFactory(Collections.singletonList(new TreeCellEventBinder()), selectionModel);
        cellFactory.addHandler(delegate);
        column.setCellFactory(cellFactory.createCellFactory());
        return column;
    }
}
