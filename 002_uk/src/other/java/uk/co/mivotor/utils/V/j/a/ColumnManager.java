/*
 * Keeps a table's columns in step with an ordered, persisted list of column prefs, where the order
 * of the prefs decides the order of the columns. The constructor loads the stored prefs and falls
 * back to prefs built from the defaults when the store is empty or lacks any default. View changes
 * arrive in handleChange, which edits the prefs and then hides or re-adds columns. addColumn
 * places each shown column by its pref index, so columnIndexes must be rebuilt after every
 * reorder. The table-list listener is detached around the manager's own edits so those edits don't
 * reach it, and every pref change is written back through refreshPrefs.
 */
package uk.co.mivotor.utils.V.j.a;

import uk.co.mivotor.utils.bg.m.columns.AbstractColumnWrapper;
import uk.co.mivotor.utils.bg.m.columns.ColumnEntry;
import uk.co.mivotor.utils.bg.m.columns.ColumnState;
import uk.co.mivotor.utils.bg.m.columns.ColumnWidthAnimator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.J.id185793919;
import uk.co.mivotor.utils.J.id406866189;
import uk.co.mivotor.utils.V.g.a.id142006137;
import uk.co.mivotor.utils.bg.selection.TextWidths;
import uk.co.mivotor.utils.utils.SortType;
import uk.co.mivotor.utils.utils.ListDiffs;
import uk.co.mivotor.utils.utils.id733702327;

public abstract class ColumnManager<
		R,
		C extends TableColumnBase<R, ?>,
		D extends id142006137,
		S> implements uk.co.mivotor.utils.bg.m.columns.ColumnManager {
	static final Logger LOGGER = LogManager.getLogger(ColumnManager.class);

	private final uk.co.mivotor.utils.V.j.a.a.id142006137<R, C> table;
	/**
	 * Ordered prefs, one per column name, whose order is the column order; columnIndexes must be
	 * rebuilt whenever entries move.
	 */
	List<id185793919> columnPrefs;
	private final List<D> defaultColumns;
	private final id234677204 listener = new id234677204(this);
	/**
	 * Handlers keyed by column name, so a column that is added again has its older handler
	 * replaced instead of kept beside the new one.
	 */
	private final Map<String, id> columnHandlers = new HashMap<>();
	private final Map<String, ColumnWidthAnimator> widthListeners = new HashMap<>();
	private final id406866189 prefsStore;
	final String prefsName;

	/**
	 * Maps column names to their position index in the column prefs; rebuilt whenever the prefs change order.
	 */
	private final Map<String, Integer> columnIndexes = new HashMap<>();

	ColumnManager(
			uk.co.mivotor.utils.V.j.a.a.id142006137<R, C> table,
			List<D> defaults,
			String prefsName
	) {
		this.table = table;
		this.defaultColumns = defaults;
		this.prefsName = prefsName;
		prefsStore = new id406866189(prefsName);
		columnPrefs = prefsStore.id1986286646();
		// Stays true when the store returned no prefs, so an empty store always gets the default
		// prefs.
		boolean resetPrefs = true;
		if (!columnPrefs.isEmpty()) {
			resetPrefs = false;
			// if any new default columns aren't stored in the column prefs file
			var prefs = columnPrefs.stream().map(pref -> new id1434253325(pref.id1986286646(), pref.id142006137()))
					.collect(Collectors.toUnmodifiableSet());
			var defaultNames = defaults.stream().map(column -> new id1434253325(column.id406866189(), column.id()))
					.collect(Collectors.toSet());
			// Whatever is left after removing the stored pairs is a default missing from the
			// store, and any such default resets all prefs, dropping stored order, widths and
			// visibility.
			prefs.forEach(defaultNames::remove);
			if (!defaultNames.isEmpty()) {
				resetPrefs = true;
				LOGGER.info("New default columns have been added that are not stored in prefs file: {}, new cols: \n{}", this.prefsName, defaultNames);
			}
		}
		if (resetPrefs) {
			resetColumns();
		}
		else {
			rebuildColumnIndexes();
		}
	}

	/**
	 * Replaces the prefs with the defaults, all shown, and persists them.
	 */
	public final void resetColumns() {
		final List<id185793919> colPrefs = buildDefaultPrefs();
		this.columnPrefs = colPrefs;
		refreshPrefs();
		// addPref rebuilds the indexes from the old field while the default list is built, so the
		// indexes match the new prefs only after this call.
		rebuildColumnIndexes();
	}

	/**
	 * Every column needs a pref, since columnIndexOf returns -1 for an unknown name and get(-1)
	 * throws IndexOutOfBoundsException.
	 */
	private void showColumns(final List<D> columns) {
		for (final D column : columns) {
			columnPrefs.get(columnIndexOf(column)).id1986286646(true);
		}
		updateColumns(columns, true);
		refreshPrefs();
	}

	private void hideColumns(final List<D> columns) {
		table.id185793919();

		columns.forEach(column -> {
			columnPrefs.get(columnIndexOf(column)).id1986286646(false);
		});
		removeColumns(columns);
		refreshPrefs();

	}

	/**
	 * Each column is converted and handed to addColumn against the live table list; with
	 * updateVisibility true its pref's visibility is first reset from its base column.
	 */
	public final void updateColumns(final List<D> removedColumns, final boolean updateVisibility) {
		detachListener();
		removedColumns.forEach(col -> {
			D column = col;
			C cDC = toTableColumn(column);
			addColumn(cDC, table.id142006137(), updateVisibility);
		});
		attachListener();
	}

	public final void removeColumns(List<D> columns) {
		detachListener();
		// Matches by converting each table column back with toBaseColumn and relying on contains,
		// so it uses the equality of D.
		final List<C> columnsToRemove = table.id142006137().stream().filter(c -> columns.contains(toBaseColumn(c)))
				.toList();
		table.id142006137().removeAll(columnsToRemove);
		attachListener();
	}

	public final void setColumns(List<C> columns) {
		clearColumns();
		table.id142006137().clear();
		// Columns are first collected in a separate list in pref order, so the table list receives
		// them in one addAll.
		final List<C> newColumns = new LinkedList<>();
		columns.forEach(c -> {
			addColumn(c, newColumns, false);
		});
		table.id142006137().addAll(newColumns);
		refreshPrefs();
		attachListener();
	}

	public final void clearColumns() {
		table.id185793919();
		clearHandlers();
		clearWidthListeners();
		detachListener();
	}

	@Override
	public final Control getControl() {
		return table.id1986286646();
	}

	@Override
	public final List<ColumnEntry> getColumnData() {
		final List<ColumnEntry> data = new ArrayList<>();
		// Maps name to column; if two columns share a name the later one wins.
		final Map<String, id142006137> dataMap = getColumnList().stream()
				.filter(id142006137::id1434253325).collect(Collectors.toMap(
						col -> col.id406866189(),
						Function.identity(),
						(p, i) -> i,
						HashMap::new));
		// Iterating the prefs, not the columns, gives the result in pref order and skips columns
		// that have no pref.
		for (final id185793919 colPref : columnPrefs) {
			final id142006137 col = dataMap.get(colPref.id1986286646());
			if (col != null) {
				data.add(new ColumnEntry(col.a_(), colPref.id142006137(), colPref.id()));
			}
		}
		return data.stream().filter(id733702327.id1986286646(ColumnEntry::id142006137)).toList();
	}

	@Override
	public final List<ColumnState> getColumnPrefs() {
		final List<ColumnState> data = new ArrayList<>();
		final Map<String, id142006137> dataMap = getColumnList().stream()
				.filter(id142006137::id1434253325).collect(Collectors.toMap(
						col -> col.id406866189(),
						Function.identity(),
						(p, i) -> i,
						HashMap::new));
		for (final id185793919 colPref : columnPrefs) {
			final id142006137 col = dataMap.get(colPref.id1986286646());
			if (col != null) {
				data.add(new ColumnState(col.id284993349(), col.id406866189(), colPref.id()));
			}
		}
		return data;
	}

	@Override
	public final void showByName(final String name) {
		this.showColumns(columnsNamed(name));
	}

	@Override
	public final void hideByName(final String name) {
		this.hideColumns(columnsNamed(name));
	}

	@Override
	public void handleChange(ListChangeListener.Change<? extends ColumnState> c) {
		while (c.next()) {
			// A permutation is turned into one move: ListDiffs compares the shown prefs with the
			// reordered list, and the move's two column names are looked up in columnIndexes,
			// where a name without a pref gives null and a NullPointerException on intValue.
			if (c.wasPermutated()) {
				// Move the pref of the moved column to its new position
				final var move = ListDiffs.id1986286646(
						getColumnPrefs().stream().filter(ColumnState::id185793919)
								.toList(),
						Collections.unmodifiableList(c.getList()));
				move.ifPresent(m -> {
					final String aCol = ((ColumnState) m.id1986286646()).id142006137();
					final String bCol = ((ColumnState) m.id142006137()).id142006137();
					final Integer indexA = columnIndexes.get(aCol);
					final Integer indexB = columnIndexes.get(bCol);
					ListDiffs.id1986286646(columnPrefs, indexA.intValue(), indexB.intValue());
					LOGGER.info("Moving {} from index {} to index {}", aCol, indexA, indexB);
					rebuildColumnIndexes();
					LOGGER.info("Prefs column {} from within column manager", m);
					// Hiding and then showing the moved column removes it and adds it again at the
					// position its new pref index gives.
					this.hideColumns(this.columnsFor(List.of((ColumnState) m.id1986286646())));
					this.showColumns(this.columnsFor(List.of((ColumnState) m.id1986286646())));
				});
			}
			if (c.wasRemoved()) {
				final List<D> columnsToRemove = this.columnsFor(c.getRemoved());
				this.hideColumns(columnsToRemove);
			}

			if (c.wasAdded()) {
				final List<D> addedCols = this.columnsFor(c.getAddedSubList());
				final List<id185793919> prefsToMove = addedCols.stream()
						.map(this::columnIndexOf)
						.map(columnPrefs::get)
						.toList();

				// Added columns are marked shown before updateColumns, which is called with false
				// so these flags are kept.
				prefsToMove.forEach(pref -> pref.id1986286646(true));

				// move the prefs out and to the end, then show the columns in order
				columnPrefs.removeAll(prefsToMove);
				columnPrefs.addAll(prefsToMove);

				// findInsertIndex sorts by pref index, so the indexes must match the moved prefs
				// before the columns are added.
				rebuildColumnIndexes();
				updateColumns(addedCols, false);
				refreshPrefs();
			}
		}
	}

	/**
	 * Persist updated column prefs
	 */
	final void refreshPrefs() {
		prefsStore.id142006137();
		prefsStore.id1986286646(columnPrefs);
	}

	protected abstract List<id142006137> getColumnList();

	protected abstract C toTableColumn(D column);

	protected abstract D toBaseColumn(C column);

	private void attachListener() {
		// Removing first means a second attach without a detach in between still leaves one
		// registration.
		table.id142006137().removeListener(listener);
		table.id142006137().addListener(listener);
	}

	private void detachListener() {
		table.id142006137().removeListener(listener);
	}

	protected abstract id createHandler(TableColumnBase column);

	/**
	 * The old handler's id142006137 is called before it is dropped, and the new handler's
	 * id1986286646 right after it is created.
	 */
	private void replaceHandler(C column) {
		final String name = userData(column).id406866189();
		id handler = columnHandlers.get(name);
		if (handler != null) {
			handler.id142006137();
			columnHandlers.remove(name);
		}
		handler = createHandler(column);
		handler.id1986286646();
		columnHandlers.put(userData(column).id406866189(), handler);
	}

	private void clearHandlers() {
		columnHandlers.values().forEach(id::id142006137);
		columnHandlers.clear();
	}

	private void clearWidthListeners() {
		widthListeners.values().forEach(ColumnWidthAnimator::detach);
		widthListeners.clear();
	}

	/**
	 * Any earlier animator for the same name is detached, so a column that is added again reports
	 * widths through one animator only.
	 */
	private void registerWidthListener(TableColumnBase<R, ?> column) {
		final String colName = userData(column).id406866189();
		ColumnWidthAnimator listener = widthListeners.get(colName);
		if (listener != null) {
			listener.detach();
			widthListeners.remove(colName);
		}
		listener = new ColumnWidthAnimator(column, this::setColumnWidth);
		listener.attach();
		widthListeners.put(userData(column).id406866189(), listener);
	}

	/**
	 * Each reported width is stored in the column's pref and persisted straight away.
	 */
	private void setColumnWidth(TableColumnBase<?, ?> column, int width) {
		final int index = columnIndexOf(userData(column));
		columnPrefs.get(index).id1986286646(width);
		refreshPrefs();
	}

	/**
	 * A pref of -1 means no stored width, and the width comes from the header text through
	 * TextWidths; a pref of 120 is returned as 120.
	 */
	private static double resolveWidth(String name, double pref) {
		if (pref != -1) {
			return pref;
		}
		return TextWidths.id1986286646(name);
	}

	final void rebuildColumnIndexes() {
		columnIndexes.clear();
		for (int i = 0; i < columnPrefs.size(); i++) {
			// If two prefs share a name, the later index overwrites the earlier one.
			columnIndexes.put(columnPrefs.get(i).id1986286646(), i);
		}
	}

	private int columnIndexOf(String column) {
		return columnIndexes.getOrDefault(column, -1);
	}

	private int columnIndexOf(id142006137 column) {
		return columnIndexOf(column.id406866189());
	}

	private static id142006137 userData(TableColumnBase<?, ?> column) {
		return (id142006137)column.getUserData();
	}

	private void addColumn(C column, List<C> columns, boolean updateVisibility) {
		final id185793919 data = getOrCreatePref(column, updateVisibility);

		// add in column at the index giving its position
		if (data.id()) {
			// Hidden columns stop here, so they get no width, width animator or handler.
			column.setPrefWidth(resolveWidth(column.getText(), data.id406866189()));
			table.id1986286646(column, data.id234677204());

			final int insertIndex = findInsertIndex(column, columns);
			LOGGER.debug("insertIndex: {}", insertIndex);
			// A negative index means a column with the same pref index is already in the list, and
			// the column is not inserted.
			if (insertIndex >= 0) {
				columns.add(insertIndex, column);
			}
			registerWidthListener(column);
			replaceHandler(column);
		}
	}

	private id185793919 getOrCreatePref(C column, boolean updateVisibility) {
		final id142006137 col = userData(column);
		final int index = columnIndexOf(col);
		final String name = col.id406866189();
		final String baseName = col.id();
		LOGGER.debug("Trying to insert column, name: '{}', current index: {}", name, index);
		final id185793919 data;
		// An existing pref keeps its position; only its visibility may be reset from its base
		// column.
		if (index >= 0) {
			data = columnPrefs.get(index);
			if (updateVisibility) {
				boolean baseShown = isBaseShown(baseName);
				LOGGER.debug("Column baseShown: {}", baseShown);
				data.id1986286646(baseShown);
			}
		}
		else {
			boolean isOptional = col.id247932021();
			boolean show;
			// A new column that isn't optional is always shown, and an optional one takes the
			// visibility of its base column.
			if (!isOptional) {
				show = true;
			}
			else {
				show = isBaseShown(baseName);
			}
			LOGGER.debug("Creating new prefs column data");
			data = new id185793919(
					name,
					baseName,
					col.id2017611188(),
					col.id234677204(),
					show,
					SortType.UNSORTED);
			addPref(data, columnPrefs);
		}
		return data;
	}

	private int findInsertIndex(C column, List<C> columns) {
		// Needs columns sorted by pref index, and turns the miss result of binarySearch into its
		// insertion point; with indexes [0, 2, 5] and a new index 3, binarySearch returns -3 and
		// this returns 2, placing it between 2 and 5.
		return -(Collections.binarySearch(columns, column, Comparator.comparingInt(c -> columnIndexOf(userData(c)))) + 1);
	}

	/**
	 * Builds the column prefs from the default columns, all of them shown.
	 *
	 * @return must return a mutable list
	 */
	private List<id185793919> buildDefaultPrefs() {
		final List<id185793919> columnPrefs = new ArrayList<>();
		for (final id142006137 col : defaultColumns) {
			LOGGER.debug("Default pref: {}", col);

			addPref(new id185793919(col.id406866189(), col.id(),
					col.id2017611188(),
					col.id234677204(),
					true, // default prefs should always show the base column
					SortType.UNSORTED), columnPrefs);
		}
		return columnPrefs;
	}

	/**
	 * Inserts the pref right after the last related pref in the list, or
	 * appends it when there is none.
	 *
	 * @param pref
	 */
	private void addPref(id185793919 pref, List<id185793919> columnPrefs) {
		int insertIndex = columnPrefs.size();
		final List<String> names = columnPrefs.stream().map(id185793919::id185793919).toList();

		// Scans from the end for the last pref with the same id185793919 key; with keys [p, q, p]
		// a new pref keyed q goes in at index 2 and one keyed p is appended.
		for (int i = names.size() - 1; i >= 0; i--) {
			if (names.get(i).equals(pref.id185793919())) {
				insertIndex = i + 1;
				break;
			}
		}
		if (insertIndex < columnPrefs.size()) {
			columnPrefs.add(insertIndex, pref);
		}
		else {
			columnPrefs.add(pref);
		}
		// Rebuilds from the field columnPrefs, not from the list passed in.
		rebuildColumnIndexes();
	}

	/**
	 * Visibility of a base column, taken from the first of its prefs by
	 * column name. A base column without prefs is visible.
	 *
	 * @param name
	 *            base column name
	 * @return true if base column shown
	 */
	private boolean isBaseShown(String name) {
		return columnPrefs.stream()
				.filter(pref -> pref.id142006137().equals(name))
				.min(Comparator.comparing(id185793919::id1986286646))
				.map(id185793919::id)
				.orElseGet(() -> {
					LOGGER.debug("Could not find base column of name {}, column will be visible", name);
					return true;
				});
	}

	private List<D> columnsNamed(String baseName) {
		// Matches by base name, not by column name, so every column of that base is returned.
		List<D> columns = getColumnList().stream()
				.filter(col -> baseName.equals(col.id()))
				.filter(id142006137::id1434253325)
				.map(this::toDColumn)
				.toList();
		LOGGER.debug("Mapped base name '{}' to columns: {}", baseName, columns);

		return columns;
	}

	private List<D> columnsFor(List<? extends ColumnState> pref) {
		List<D> columns = new ArrayList<>();
		for (ColumnState col : pref) {
			String name = col.id142006137();
			// Only the first matching column per state is taken, and states without a match are
			// skipped, so the result can be shorter than the input.
			getColumnList().stream()
					.filter(column -> name.equals(column.id406866189()))
					.filter(c -> c.id1434253325())
					.map(this::toDColumn)
					.findFirst()
					.ifPresent(columns::add);
		}
		return columns;
	}


	@SuppressWarnings("unchecked")
	private D toDColumn(final id142006137 column) {
		// Unchecked cast: if an element of getColumnList is not a D, the ClassCastException
		// surfaces later where the D is used.
		return (D)column;
	}

}
