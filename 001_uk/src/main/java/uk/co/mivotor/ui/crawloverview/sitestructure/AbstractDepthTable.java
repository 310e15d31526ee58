/*
 * Builds and manages a tree table for the site structure, with a fixed path column followed by the
 * data columns of the selected level. The table allows multi-cell selection and has a context menu
 * for copying and for site-structure actions. Depth is changed one level at a time through the
 * paginator. Once expansion finishes, sortAndRefresh reloads the data, re-sorts and redraws.
 * Subclasses supply the data, the depth limit, the button state and the loading and enabled flags
 * through the abstract hooks.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeExpander;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.seospider.ui.treetable.TreeLabelProvider;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.TreeTableCopyHandler;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

abstract class AbstractDepthTable
{
	protected final TreeTableView<TreeItemData> treeTable = new TreeTableView<>();
	/**
	 * Shared by the context menu and by every cell factory built in setLevel, so selection lookups
	 * all go through this one object.
	 */
	private TreeTableSelectionModel<TreeItemData> columnManager = new TreeTableSelectionModel<>(treeTable);

	final TreeExpander<TreeItemData> paginator;
	private final List<SiteStructureColumn> levels;
	private SiteStructureColumn selectedLevel;
	/**
	 * Passed to every createColumns call and never cleared here, so its entries outlive a switch
	 * of level.
	 */
	private Map<String, Integer> columnIndexes = new HashMap<>();

	protected AbstractDepthTable(final BiConsumer<CrawlDiffType, List<String>> openReport,
								 final List<SiteStructureColumn> levels)
	{
		this.levels = levels;
		// The list of levels must not be empty; get(0) throws on an empty list.
		this.selectedLevel = this.levels.get(0);

		// getWindow is passed as a method reference, so the owner window is looked up when it is
		// needed rather than now, before the table is in a scene.
		this.paginator = new TreeExpander<>(this::getWindow, 2);

		this.treeTable.setId("site_structure_table");
		this.treeTable.setShowRoot(false);
		this.treeTable.setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);
		this.treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		this.treeTable.getSelectionModel().setCellSelectionEnabled(true);
		// Selected cells are addressed by row, so after a sort the old selection would point at
		// different rows; clearing it avoids that.
		this.treeTable.setOnSort((e) -> treeTable.getSelectionModel().clearSelection());

		final TreeTableCopyHandler<TreeItemData> copy = new TreeTableCopyHandler<>(this.treeTable);

		final SiteStructureContextMenuFactory menu = new SiteStructureContextMenuFactory(this::getWindow,
																						 new DepthTreeHandler(this),
																						 paginator::getLevel,
																						 openReport);
		// The menu pairs copying of the selected cells with the site-structure actions, all keyed
		// to the same selection model.
		final var menuBuilder = new ContextMenuBuilder<>(columnManager, () -> "site-structure", copy, menu);
		menuBuilder.install();

		this.treeTable.setPlaceholder(Placeholders.createTextBox((Messages.translate("tableview.placeholder.nodata")),
																 TextAlignment.CENTER,
																 "placeholder_text"));
	}

	final void clearIfNoData()
	{
		if(!hasNoData())
		{
			treeTable.setRoot(null);
			updateButtons();
		}
	}

	final TreeTableView<TreeItemData> getTreeTable()
	{
		return treeTable;
	}

	final void sortAndRefresh()
	{
		// Data is reloaded first, so the sort and the redraw that follow work on the fresh items.
		reloadData();
		treeTable.sort();
		treeTable.refresh();
	}

	final List<SiteStructureColumn> getLevels()
	{
		return this.levels;
	}

	final void setLevel(final SiteStructureColumn level)
	{
		selectedLevel = level;

		treeTable.getColumns().clear();
		// The sort order is cleared too, because it still refers to the columns that were just
		// removed.
		treeTable.getSortOrder().clear();

		ObservableList<TreeTableColumn<TreeItemData, ?>> columns = treeTable.getColumns();
		final String pathTitle = Messages.translate("column.path");
		TreeTableColumn<TreeItemData, String> path = new TreeTableColumn<>(pathTitle);
		// Each row shows the name of the TreeItemData held by its tree item.
		path.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getValue().getName()));
		path.setPrefWidth(300);
		path.setSortable(false);

		path.setCellFactory(new CellFactoryBuilder<TreeItemData, String>(
				() -> List.of(new SelectionEventBinder<>(), new TreeLabelProvider()), columnManager)
									.build());

		columns.add(path);

		// Now, add the data columns.
		treeTable.getColumns().addAll(level.createColumns(columnIndexes, columnManager));
		configureColumns();
	}

	final int increaseDepth()
	{
		// Only increase if there are more levels that can be expanded.
		if(paginator.getLevel() < maxDepthProperty().get())
		{
			paginator.expandToLevel(treeTable.getRoot(), paginator.getLevel() + 1, this::sortAndRefresh);
			setMaxDepth(paginator.getLevel());

		}
		return paginator.getLevel();
	}

	final int decreaseDepth()
	{
		// Level 0 is the floor, so a call at 0 leaves the tree unchanged and returns 0.
		if(paginator.getLevel() != 0)
		{
			paginator.expandToLevel(treeTable.getRoot(), paginator.getLevel() - 1, this::sortAndRefresh);
			setMaxDepth(paginator.getLevel());
		}
		return paginator.getLevel();
	}

	final void configureColumns()
	{
		selectedLevel.addSortColumn(treeTable);
	}

	protected abstract void updateButtons();

	protected abstract boolean hasNoData();

	protected abstract void resetView();

	protected abstract void reloadData();

	protected abstract IntegerProperty maxDepthProperty();

	protected abstract void setMaxDepth(int depth);

	protected abstract void setLoading(boolean loading);

	protected abstract void setEnabled(boolean enabled);

	/**
	 * Returns the window that owns the table at the time of the call.
	 */
	protected Window getWindow()
	{
		return FxThreads.findOwnerWindow(treeTable);
	}
}
