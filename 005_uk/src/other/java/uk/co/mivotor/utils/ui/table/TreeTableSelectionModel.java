/*
 * Adapts a TreeTableView's selection to the AbstractTableSelectionModel contract by turning
 * TreeItems into the values they hold. Queries and range selection go straight to the tree table's
 * own selection model, with null items, blank texts and out-of-range columns filtered or clamped
 * along the way. Item listeners can't be added directly because the selection list holds
 * TreeItems. So each is wrapped in a SelectionListenerWrapper, and listenerMap keeps the pair so
 * that removal can find the wrapper that was registered.
 */
package uk.co.mivotor.utils.ui.table;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.TreeTableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TreeTableSelectionModel<S> extends AbstractTableSelectionModel<S> {

	private static final Logger LOGGER = LogManager.getLogger(TreeTableSelectionModel.class);

	/**
	 * Keyed by the caller's listener, because the selection list only knows the wrapper.
	 */
	private final Map<ListChangeListener<S>, SelectionListenerWrapper<S>> listenerMap;

	public TreeTableSelectionModel(TreeTableView<S> tableControl) {

		super(tableControl);
		// Created before init() so that listener registration reached during init has a map to
		// write to.
		listenerMap = new HashMap<>();
		init();
	}

	/**
	 * Returns the wrapped control as a tree table view.
	 */
	@SuppressWarnings("unchecked")
	private TreeTableView<S> getTableControl() {

		return (TreeTableView<S>) mTableControl;
	}

	@Override
	public S getSelectedItem() {

		// Stays null when no row is selected; a selected TreeItem may itself hold a null value.
		S selected = null;

		if (getTableControl().getSelectionModel().getSelectedItem() != null)
			selected = getTableControl().getSelectionModel().getSelectedItem().getValue();

		return selected;
	}

	@Override
	public void select(S item) {

		// Selecting by value is unsupported and always throws.
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public List<S> getSelectedItems() {

		// Null TreeItems and null values are dropped, so the result can be shorter than the
		// selection; the list returned is unmodifiable.
		List<S> selectedItems = Collections.emptyList();

		List<TreeItem<S>> tempSelectedItems = getTableControl().getSelectionModel().getSelectedItems();
		if (tempSelectedItems != null)
			selectedItems = tempSelectedItems.stream().filter(Objects::nonNull).map(TreeItem::getValue).filter(Objects::nonNull).toList();

		return selectedItems;
	}

	@Override
	public Set<String> getSelectionColumnNames() {

		// Header texts go into a set, so columns that share a header text count once.
		return getTableControl().getSelectionModel().getSelectedCells().stream().map(p -> p.getTableColumn().getText()).collect(Collectors.toSet());
	}

	@Override
	public Map<S, Set<String>> getSelectedCellItems() {

		// Groups non-blank cell texts by row value; two cells "x" and "y" in a row holding A give
		// {A: {x, y}}.
		Map<S, Set<String>> selectedItems = new HashMap<>();

		for (TreeTablePosition<S, ?> position : getTableControl().getSelectionModel().getSelectedCells()) {
			// The position column is left out, since it carries no row data.
			boolean posColumn = TableColumnUtils.isPosColumn(position.getTableColumn());
			if (!posColumn) {
				Object cellData = position.getTableColumn().getCellData(position.getRow());
				if (cellData != null) {
					String item = cellData.toString();
					if (!item.isBlank()) {
						Set<String> currentSet = selectedItems.computeIfAbsent(position.getTreeItem().getValue(), key -> new HashSet<>());
						currentSet.add(item);
					}
				}
			}
		}

		return selectedItems;
	}

	@Override
	public void selectRange(int minRow, int minColumn, int nMaxRow,
			int nMaxColumn) {

		// Does nothing for an empty tree or a table without columns; a root must be set, or
		// getRoot() yields null and this throws.
		if (!getTableControl().getRoot().getChildren().isEmpty() && !getTableControl().getColumns().isEmpty()) {
			// Columns are clamped into range while rows pass unchanged: with 5 columns, -2..9
			// becomes 0..4. minColumn is only raised to 0, so it must stay below the column count.
			int nSelMinColumn = Math.max(0, minColumn);
			int nSelMaxColumn = Math.max(0, Math.min(nMaxColumn,
					getTableControl().getColumns().size() - 1));

			getTableControl().getSelectionModel().selectRange(minRow, getTableControl().getColumns().get(nSelMinColumn), nMaxRow,
					getTableControl().getColumns().get(nSelMaxColumn));
		}
	}

	@Override
	public void clearSelection() {

		getTableControl().getSelectionModel().clearSelection();
	}

	@Override
	public void scrollToColumnIndex(int nColumn) {

		getTableControl().scrollToColumnIndex(nColumn);
	}

	@Override
	public int getMaxColumns() {

		return getTableControl().getColumns().size();
	}

	@Override
	public int getMaxRows() {

		// Counts only expanded rows, which match the row indices the view uses.
		return getTableControl().getExpandedItemCount();
	}

	@Override
	public int getColWidth(int nCol) {

		// The double width is cut down to an int.
		return (int) getTableControl().getColumns().get(nCol).getWidth();
	}

	@Override
	public VirtualFlow<?> getVirtualFlow() {

		VirtualFlow<?> flow = null;

		// Null until a skin is attached; the flow is taken as the skin's second child.
		TreeTableViewSkin<?> skin = (TreeTableViewSkin<?>) getTableControl().getSkin();
		if (skin != null) {
			flow = (VirtualFlow<?>) skin.getChildren().get(1);
		}

		return flow;
	}

	@Override
	public int indexOfColumn(TableColumnBase<?, ?> column) {

		// Gives -1 for a column that isn't top-level.
		return getTableControl().getColumns().indexOf(column);
	}

	@Override
	protected void addCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {

		getTableControl().getSelectionModel().getSelectedCells().addListener(listener);
	}

	@Override
	protected void removeCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {

		getTableControl().getSelectionModel().getSelectedCells().removeListener(listener);
	}

	@Override
	protected void addItemSelectedListener(ListChangeListener<S> listener) {

		SelectionListenerWrapper<S> wrapper = new SelectionListenerWrapper<S>(listener);
		listenerMap.put(listener, wrapper);
		getTableControl().getSelectionModel().getSelectedItems().addListener(wrapper);
	}

	@Override
	protected void removeItemSelectedListener(ListChangeListener<S> listener) {

		// An unknown listener is ignored.
		SelectionListenerWrapper<S> wrapper = listenerMap.get(listener);
		if (wrapper != null) {
			getTableControl().getSelectionModel().getSelectedItems().removeListener(wrapper);
			listenerMap.remove(listener);
		}
	}

	/**
	 * Turns each change over TreeItems into a change over their values before passing it on.
	 */
	private final class SelectionListenerWrapper<R> implements ListChangeListener<TreeItem<R>> {

		private final ListChangeListener<R> listener;

		public SelectionListenerWrapper(ListChangeListener<R> listener) {

			this.listener = listener;
		}

		@Override
		public final void onChanged(final Change<? extends TreeItem<R>> change) {

			// @formatter:off
			final ObservableList<R> wrapList = change.getList().
					stream().
					map((item) -> {
						if(item !=null)
							return item.getValue();

						return null;
					}).
					collect(Collectors.toCollection(FXCollections::observableArrayList));
			// @formatter:on

			this.listener.onChanged(new Change<R>(wrapList) {
				@Override
				public final boolean next() {

					// Cursor calls go to the underlying change; its indices fit wrapList because
					// that list maps the whole current list one-to-one and keeps its order.
					return change.next();
				}

				@Override
				public final void reset() {

					change.reset();
				}

				@Override
				public final int getFrom() {

					return change.getFrom();
				}

				@Override
				public final int getTo() {

					return change.getTo();
				}

				@Override
				public final List<R> getRemoved() {

					// @formatter:off
					return
							change.getRemoved().
							stream().
							map((item) -> {
								// Removed TreeItems map to their values; null items stay null.
								if(item !=null)
									return item.getValue();
								
								return null;
							}).
							toList();
					// @formatter:on
				}

				@Override
				protected final int[] getPermutation() {

					// An empty array means "not a permutation" to Change. This covers a failed
					// reflective call, and getDeclaredMethod only searches the change's own
					// runtime class.
					int[] permutation = new int[0];
					try {
						Method method = change.getClass().getDeclaredMethod("getPermutation");
						method.setAccessible(true);
						permutation = (int[]) method.invoke(change);
					} catch (Exception e) {
						LOGGER.warn(e, e);
					}
					return permutation;
				}
			});
		}
	}

}
