/*
 * Wraps a tree table of structured-data nodes with a property column, whose cells use
 * StructuredDataSeverityCell, and a value column with tooltips. Selecting a row passes that row's
 * node to the consumer given at construction. Loading a link shows a spinner and runs a
 * StructuredDataTreeTask, built with this object, on a cancellable executor. clear drops the root
 * so that whatever placeholder is set becomes visible.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.ui.contextmenu.StructuredDataContextMenuFactory;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class StructuredDataTreeView {
    private static final String PROPERTY_HEADING;
    private final CancellableExecutor taskRunner = new CancellableExecutor("StructuredDataTreeView");
    final TreeTableView<StructuredNode> treeView;
    private final Consumer<StructuredNode> selectionHandler;
    final StructuredDataCache dataSource;

    StructuredDataTreeView(Consumer<StructuredNode> selectionHandler, StructuredDataCache dataSource, Supplier<SystemLevelConfig> configSupplier) {
        this.selectionHandler = selectionHandler;
        this.dataSource = dataSource;
        TreeTableView v = new TreeTableView();
        v.setId("structured_data_details_tree");
        // The root item is hidden, so its children appear as the top-level rows.
        v.setShowRoot(false);
        v.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Single cells can be selected, and several at once; the copy handler and context menu get
        // that selection through the model built below.
        v.getSelectionModel().setCellSelectionEnabled(true);
        v.getSelectionModel().selectedItemProperty().addListener((ChangeListener<TreeItem<StructuredNode>>)((o, poldIndex, pnewIndex) -> {
            TreeItem pnewIndex2 = (TreeItem)pnewIndex;
            // A null new item, as when the selection is cleared, is ignored, so the details side
            // keeps what it last showed.
            if (pnewIndex2 != null) {
            	StructuredNode node = (StructuredNode)pnewIndex2.getValue();
            	selectionHandler.accept(node);
            }
        }));
        TreeTableSelectionModel<StructuredNode> selection = new TreeTableSelectionModel<StructuredNode>(v);
        new ContextMenuBuilder<>(selection, () -> "structured-data", new TreeTableCopyHandler<>(v), new StructuredDataContextMenuFactory(v, configSupplier)).install();
        // Preferred widths of 200 and 800 give most of the room to the value column.
        TreeTableColumn<StructuredNode, String> nameColumn = StructuredDataTreeView.createColumn(PROPERTY_HEADING, 200, StructuredDataSeverityCell::new, 
        		StructuredNode::getDisplayName, selection);
        TreeTableColumn<StructuredNode, String> valueColumn = StructuredDataTreeView.createColumn(Messages.translate("details.structureddata.value"), 800, TooltipCellFactory::new, 
        		StructuredNode::getText, selection);
        v.getColumns().add(nameColumn);
        v.getColumns().add(valueColumn);
        this.treeView = v;
    }

    final Node getView() {
        return this.treeView;
    }

    final void load(AbstractLink link) {
        // The spinner is set before the task is submitted, so the empty tree reads as loading
        // while the task runs.
        this.treeView.setPlaceholder(Placeholders.createSpinner(Messages.translate("details.images.placeholder.loading")));
        this.taskRunner.execute(() -> new StructuredDataTreeTask(this, link));
    }

    final void setPlaceholder(String text) {
        // text is a message key and is translated here, not shown as given.
        this.treeView.setPlaceholder((Node)Placeholders.createTextBox(Messages.translate(text), TextAlignment.CENTER, "placeholder_text"));
    }

    final void clear() {
        // With no root there are no rows, so the tree shows its current placeholder.
        this.treeView.setRoot(null);
    }

    /**
     * Builds a column whose cell value is function applied to the row's node (the TreeItem's
     * value). Each call of the list supplier makes a new list: SelectionEventBinder first, then a
     * fresh behaviour from cellSupplier when one is given. Cells therefore never share behaviour
     * instances.
     */
    private static <S, T> TreeTableColumn<S, T> createColumn(String title, int width, Supplier<CellBehavior<S,T>> cellSupplier, Function<S, T> function,
    		TreeTableSelectionModel<S> selection) {
        TreeTableColumn<S, T> column = new TreeTableColumn<>(title);
        column.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(function.apply(param.getValue().getValue())));
        column.setPrefWidth((double)width);
		Supplier<List<CellBehavior<S, T>>> cellTransform = () -> {
		    ArrayList<CellBehavior<S, T>> behaviors2 = new ArrayList<CellBehavior<S, T>>();
		    behaviors2.add(new SelectionEventBinder<S, T>());
		    if (cellSupplier != null) {
		        behaviors2.add((CellBehavior<S, T>)((CellBehavior)cellSupplier.get()));
		    }
		    return behaviors2;
		};
        column.setCellFactory(new CellFactoryBuilder<S, T>(cellTransform, selection).build());
        return column;
    }

    static {
        // Translated once, when the class loads.
        PROPERTY_HEADING = Messages.translate("details.structureddata.property");
    }
}
