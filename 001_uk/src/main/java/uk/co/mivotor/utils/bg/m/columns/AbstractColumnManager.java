package uk.co.mivotor.utils.bg.m.columns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.selection.TextWidths;
import uk.co.mivotor.utils.columns.prefs.ColumnPrefs;
import uk.co.mivotor.utils.columns.prefs.ColumnPrefsIO;
import uk.co.mivotor.utils.columns.prefs.ColumnSortPrefs;
import uk.co.mivotor.utils.columns.prefs.SingleColumnPrefs;
import uk.co.mivotor.utils.columns.table.TableAdapter;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.fields.FieldSeries;
import uk.co.mivotor.utils.fields.FieldSeriesId;
import uk.co.mivotor.utils.utils.DistinctPredicates;
import uk.co.mivotor.utils.utils.ItemPositionChange;
import uk.co.mivotor.utils.utils.ListUtils;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Keeps a table's columns and a persisted ColumnPrefs in step: prefs order drives column order,
 * and shown flags, widths and sort order are saved on every change. Each column must carry its
 * FieldId as user data, which getFieldIdOf casts without checking.
 */
public abstract class AbstractColumnManager<R, C extends TableColumnBase<R, ?>, D extends Field2, S> implements ColumnManager {

	static final Logger LOG = LogManager.getLogger(AbstractColumnManager.class);

	private static final AtomicInteger updateCount = new AtomicInteger();

	/**
	 * Prefs stored in memory, synced with file
	 **/
	ColumnPrefs prefs;

	private final ColumnItemListener changeListener = new ColumnItemListener(this);
	private final ListChangeListener<C> columnsListener = this::onColumnsUpdated;
	private final Map<FieldId, SortTypeListener> sortHandlers = new HashMap<>();
	private final Map<FieldId, ColumnWidthAnimator> widthAnimators = new HashMap<>();
	private final TableAdapter<R, C> tableView;  // The table view adapter
	private final ColumnPrefsIO prefsFile;
	final String prefsFileName;

	private boolean updatingColumns;
	private boolean suppressSync;  // if true, saved sort prefs are not applied to the columns

	/**
	 * The source of fields of type {@link D}
	 **/
	private final ColumnProvider<?, D> fieldSource;

	/**
	 * @param tableView   The table adapter whose columns are managed
	 * @param fieldSource The source of fields and field series
	 * @param prefsName   A name that identifies the preferences file for this table
	 */
	AbstractColumnManager(final TableAdapter<R, C> tableView, final ColumnProvider<?, D> fieldSource, final String prefsName) {
		this.tableView = tableView;
		this.fieldSource = fieldSource;
		this.prefsFileName = prefsName;
		this.prefsFile = new ColumnPrefsIO(prefsName);
		loadPrefs();
		attachColumnListener();
	}

	/**
	 * Loads column preferences
	 * <p></p>
	 * If preference files do not exist (deleted), or are invalid, defaults are loaded (all columns shown)
	 */
	public final void loadPrefs() {
		// createDefaultPrefs() is evaluated even when the file loads, because orElse is eager; the
		// defaults are simply discarded in that case.
		prefs = loadPrefsFromFile().orElse(createDefaultPrefs());
	}

	public final void resetPrefs() {
		prefs = createDefaultPrefs();
		savePrefs();
	}

	private void showFields(final List<FieldId> id) {
		for (final FieldId fid : id) {
			prefs.findColumn(fid).ifPresent(columnPref -> columnPref.setShown(true));
		}
		// Prefs are marked shown before columns are built, since restoreColumn only inserts
		// columns whose pref is shown.
		applyFieldVisibility(id, true);
		savePrefs();
	}

	private void hideFields(final List<FieldId> id) {
		// Selection is cleared before columns disappear so no selected cell refers to a removed
		// column.
		tableView.clearSelection();
		for (final FieldId fid : id) {
			prefs.findColumn(fid).ifPresent(columnPref -> columnPref.setShown(false));
		}
		removeFields(id);
		savePrefs();
	}

	/**
	 * Shows fields, inserting them according to preferences at the right point in the column list
	 */
	public final void applyFieldVisibility(final List<FieldId> fieldIds, final boolean preserveOrder) {
		// The item listener is detached so rebuilding the column list does not feed back into
		// prefs as user edits.
		detachItemListener();
		final List<C> newColumns = new ArrayList<>(tableView.columns());
		for (final FieldId id : fieldIds) {
			final D field = fieldSource.getEntry().findField(id).orElseThrow(() -> new NoSuchElementException(id.toString()));
			restoreColumn(createColumn(field), newColumns, preserveOrder);
		}
		// setAll replaces the list in one change instead of one change per inserted column.
		tableView.columns().setAll(newColumns);
		attachItemListener();
	}

	public final void removeFields(final List<FieldId> id) {
		detachItemListener();
		final List<C> columnsToRemove = tableView.columns().stream().filter(column -> id.contains(toFieldId(column))).toList();
		tableView.columns().removeAll(columnsToRemove);
		attachItemListener();
	}

	public final void setColumns(final List<C> columns) {
		detachState();   // detaches item/column handlers
		// A fresh column set re-enables applying saved sort prefs, which suspendSync turned off.
		suppressSync = false;
		tableView.columns().clear();
		// The new columns, preserving order
		final List<C> newColumns = new LinkedList<>();
		for (final C column : columns) {
			restoreColumn(column, newColumns, false);
		}

		// Insert columns into the list, preserving order as the list is being built
		tableView.columns().addAll(newColumns);
		// Apply preferences after columns are visible
		Platform.runLater(this::applyPrefsToColumns);
		savePrefs();
		// Connect handlers
		attachItemListener();
		attachColumnListener();
		updateCount.incrementAndGet();
	}

	/**
	 * Suspends all column and sort handlers and clears selection
	 */
	public final void suspendSync() {
		detachState();
		suppressSync = true;
	}

	private void detachState() {
		tableView.clearSelection();
		clearSortHandlers();
		clearWidthAnimators();
		detachItemListener();
		detachColumnListener();
	}

	@Override
	public final Control getControl() {
		return tableView.control();
	}

	@Override
	public final List<ColumnEntry> getEntries() {
		final List<ColumnEntry> columns = new ArrayList<>();
		for (final SingleColumnPrefs colPref : prefs.getColumns()) {
			fieldSource.getEntry().findField(colPref.getFieldId()).ifPresent(entry -> columns.add(new ColumnEntry(entry.getBase().getSeriesId(), entry.getBase().getName(), colPref.isShown())));
		}
		// Several fields can share a series name, so only the first entry per title is kept,
		// matching prefs order.
		return columns.stream().filter(DistinctPredicates.distinctBy(ColumnEntry::title)).toList();
	}

	@Override
	public final List<ColumnState> getColumns() {
		final ArrayList<ColumnState> columns = new ArrayList<>();
		for (final SingleColumnPrefs colPref : prefs.getColumns()) {
			fieldSource.getEntry().findField(colPref.getFieldId()).ifPresent(entry -> columns.add(new ColumnState(entry.toDisplayString(), entry.getFieldId(), colPref.isShown())));
		}
		return columns;
	}

	/**
	 * Shows all fields in given field series
	 */
	@Override
	public final void showColumn(final FieldSeriesId fieldSeriesId) {
		showFields(activeFieldsOf(fieldSeriesId));
	}

	/**
	 * Hides all fields in given field series
	 */
	@Override
	public final void hideColumn(final FieldSeriesId fieldSeriesId) {
		hideFields(activeFieldsOf(fieldSeriesId));
	}

	/**
	 * Applies change from table column manager to state, mapping this to the internal column representation
	 * <p></p>
	 * First all permutes on the view list are processed, then all removes, then all additions
	 */
	@Override
	public void onColumnsChanged(final ListChangeListener.Change<? extends ColumnState> c) {
		while (c.next()) {
			if (c.wasPermutated()) {
				final List<ColumnState> visibleColumns = this.getColumns().stream().filter(ColumnState::visible).toList();
				// Only visible columns are compared, since the incoming list holds just the
				// columns shown in the view.
				final Optional<ItemPositionChange<ColumnState>> optionalDiff = Optional.ofNullable(ListUtils.getItemPositionChangeInList(visibleColumns, Collections.unmodifiableList(c.getList())));
				optionalDiff.ifPresent(col -> {
					final FieldId fieldIdOld = col.getMovedItem().column();
					final FieldId fieldIdNew = col.getDestination().column();
					final int i = prefs.indexOfColumn(fieldIdOld);
					final int j = prefs.indexOfColumn(fieldIdNew);
					// Moves the pref of the dragged column to the target's position; hiding then
					// showing the column rebuilds it at that new index.
					ListUtils.moveItem(prefs.getColumns(), i, j);
					LOG.info("Moving {} from index {} to index {}", fieldIdOld, i, j);
					LOG.info("Prefs column {} from within column manager", col);
					hideFields(toActiveFieldIds(List.of(col.getMovedItem())));
					showFields(toActiveFieldIds(List.of(col.getMovedItem())));
				});
			}
			// Removes and adds are handled after a permutation within the same change, so one
			// change can both reorder and toggle columns.
			if (c.wasRemoved()) {
				hideFields(toActiveFieldIds(c.getRemoved()));
			}
			if (c.wasAdded()) {
				final List<FieldId> fieldIds = toActiveFieldIds(c.getAddedSubList());
				final List<SingleColumnPrefs> prefsAdded = fieldIds.stream()
						.map(id -> prefs.findColumn(id).orElse(null))
						.filter(Objects::nonNull)
						.toList();
				prefsAdded.forEach(pref -> pref.setShown(true));
				// Removing then re-adding moves the newly shown prefs to the end of the list, so
				// those columns appear last.
				prefs.getColumns().removeAll(prefsAdded);
				prefs.getColumns().addAll(prefsAdded);
				applyFieldVisibility(fieldIds, false);
				savePrefs();
			}
		}
	}

	/**
	 * Syncs the column manager's preferences with the actual column (changes from a table, such as sorting)
	 */
	private void onColumnsUpdated(final ListChangeListener.Change<? extends C> cc) {
		syncPrefs();
	}

	/**
	 * Sync table view entries in the 'sortOrder' table section with prefs
	 */
	final void syncPrefs() {
		// Set while applyPrefsToColumns writes sortOrder, so the echo of that write is not saved
		// back as a user change.
		if (!updatingColumns) {
			final List<ColumnSortPrefs> sortPrefs = tableView.sortOrder().stream()
					// convert to prefs
					.map(this::createColumnPref)
					.toList();

			prefs.setSortOrder(sortPrefs);
			savePrefs();
		}
	}

	private ColumnSortPrefs createColumnPref(final C column) {
		final FieldId fieldId = getFieldIdOf(column);
		final SortType sortType = Optional.ofNullable(sortHandlers.get(fieldId))
				.map(SortTypeListener::currentSortType)
				// no sort handler for this column
				.orElse(SortType.UNSORTED);
		return new ColumnSortPrefs(fieldId, sortType);
	}

	/**
	 * Apply sort prefs respecting table sort setting
	 */
	private void applyPrefsToColumns() {
		if (!suppressSync) {
			updatingColumns = true;
			try {
				// Apply sort order direct to the columns in saved order
				final List<C> sortPrefs = prefs.getSortOrder()
						// column + sort-pref
						.stream()
						// assign sort
						.map(this::applySortPref)
						.filter(Objects::nonNull)
						.toList();
				// Sort prefs whose column is not currently in the table are dropped here, so their
				// order is lost at the next sync.
				tableView.sortOrder().setAll(sortPrefs);
			} finally {
				updatingColumns = false;
			}
		}
	}

	@Nullable
	private C applySortPref(final ColumnSortPrefs colPref) {
		final FieldId fieldId = colPref.getFieldId();
		final C column = tableView.columns().stream()
				// field ID match
				.filter(c -> fieldId.equals(getFieldIdOf(c)))
				.findFirst()
				.orElse(null);
		if (column != null) {
			tableView.applySortType(column, colPref.getSortType());
		}
		return column;
	}

	/**
	 * Loads preferences from file.
	 * <p></p>
	 * Then inspects for new fields that are not present in the loaded preferences, and appends them
	 */
	private Optional<ColumnPrefs> loadPrefsFromFile() {
		ColumnPrefs p = null;
		try {
			p = prefsFile.load();
			// An empty prefs file is treated as missing, so defaults are used rather than a table
			// with no columns.
			if (p != null && p.isEmpty()) {
				p = null;
			}
		} catch (final Exception e) {
			// unreadable prefs file; defaults are used
			p = null;
		}
		if (p != null) {
			final Set<FieldId> columns = p.getColumns().stream().map(SingleColumnPrefs::getFieldId).collect(Collectors.toUnmodifiableSet());
			final List<FieldId> newFields = fieldSource.getEntry().getFields().stream().map(Field2::getFieldId).filter(depthId -> !columns.contains(depthId)).toList();
			// Append new preferences (for any columns added in the code)
			if (!newFields.isEmpty()) {
				LOG.info("New fields have been found that are not stored in prefs file: {}, new fields: \n{}", prefsFileName, newFields);
				// getOrCreateFieldPref reads the prefs field, so it is set before appending;
				// loadPrefs then reassigns it to the same object.
				prefs = p;  // ensure prefs not null while adding new prefs
				newFields.forEach((final FieldId columnId) -> getOrCreateFieldPref(columnId, false));
			}
		}
		return Optional.ofNullable(p);
	}

	private ColumnPrefs createDefaultPrefs() {
		final List<SingleColumnPrefs> columnPrefs = new ArrayList<>();
		for (final D field : fieldSource.getEntry().getFields()) {
			// Defaults show every field at its preferred width.
			columnPrefs.add(new SingleColumnPrefs(field.getFieldId(), true, (double) field.getWidth()));
		}
		return new ColumnPrefs(columnPrefs);
	}

	/**
	 * Persists column prefs
	 */
	final void savePrefs() {
		try {
			prefsFile.save(prefs);
		} catch (final Exception e) {
			// Save failures are only logged; the in-memory prefs stay current.
			LOG.error("Failed to write column prefs to file in column manager '{}'", prefsFileName, e);
		}
	}

	public abstract List<FieldId> getAllFieldIds();

	protected abstract C createColumn(final D field);

	protected abstract FieldId toFieldId(C column);

	private void attachItemListener() {
		// Removing first makes attaching idempotent, so a listener is never registered twice.
		tableView.columns().removeListener(changeListener);
		tableView.columns().addListener(changeListener);
	}

	private void detachItemListener() {
		tableView.columns().removeListener(changeListener);
	}

	private void attachColumnListener() {
		tableView.sortOrder().removeListener(columnsListener);
		tableView.sortOrder().addListener(columnsListener);
	}

	private void detachColumnListener() {
		tableView.sortOrder().removeListener(columnsListener);
	}

	/**
	 * Create a sort handler to listen to column sort changes
	 */
	protected abstract SortTypeListener createSortHandler(final TableColumnBase<R, ?> column);

	/**
	 * Replaces the sort handler of a column
	 */
	private void updateSortHandler(final C column) {
		final FieldId fid = getFieldIdOf(column);
		final SortTypeListener sh = sortHandlers.get(fid);
		if (sh != null) {
			// Orphaned sort-handler found
			sh.detach();
			sortHandlers.remove(fid);
		}
		final SortTypeListener newHandler = createSortHandler(column);
		newHandler.attach();
		// At most one handler per field ID; an older one is detached before replacement to avoid
		// duplicate callbacks.
		sortHandlers.put(getFieldIdOf(column), newHandler);
	}

	private void clearSortHandlers() {
		sortHandlers.values().forEach(SortTypeListener::detach);
		sortHandlers.clear();
	}

	private void clearWidthAnimators() {
		widthAnimators.values().forEach(ColumnWidthAnimator::detach);
		widthAnimators.clear();
	}

	private void updateWidthAnimator(final TableColumnBase<R, ?> column) {
		final FieldId fid = getFieldIdOf(column);
		final ColumnWidthAnimator wa = widthAnimators.get(fid);
		if (wa != null) {
			// Orphaned width animator found
			wa.detach();
			widthAnimators.remove(fid);
		}
		final ColumnWidthAnimator newHandler = new ColumnWidthAnimator(column, this::updateColumnIndex);
		newHandler.attach();
		widthAnimators.put(getFieldIdOf(column), newHandler);
	}

	private void updateColumnIndex(final TableColumnBase<?, ?> column, final int newValue) {
		prefs.findColumn(getFieldIdOf(column)).ifPresent(columnPref -> columnPref.setWidth((double) newValue));
		savePrefs();
	}

	@Nonnull
	private static Double widthOrDefault(@Nullable final Double width, @Nullable final String colText) {
		// With no saved width, the header text width is used, so a new column fits its title.
		return width != null
				? width
				// default width based on text length
				: (double) TextWidths.measureWidth(colText);
	}

	/**
	 * Get the index at which this field ID appears in the prefs list
	 */
	private int indexOfField(final FieldId fid) {
		return prefs.indexOfColumn(fid);
	}

	static FieldId getFieldIdOf(final TableColumnBase<?, ?> column) {
		return (FieldId) column.getUserData();
	}

	private void restoreColumn(final C column, final List<C> columnsDst, final boolean preserveOrder) {
		final SingleColumnPrefs columnPref = getOrCreatePref(column, preserveOrder);
		if (columnPref.isShown()) {
			column.setPrefWidth(widthOrDefault(columnPref.getWidth(), column.getText()));
			tableView.applySortType(column, prefs.sortTypeOf(columnPref.getFieldId()));
			insertColumn(column, columnsDst);
		}
	}

	private void insertColumn(final C newColumn, final List<C> columnsDst) {
		// Create a widthProperty listener (this will save any width updates based on mouse events)
		// Search for an existing preference to place item before. If no pref exists, append to last position
		final int insertIndex = findInsertIndex(newColumn, columnsDst);
		LOG.debug("insertIndex: {}", insertIndex);
		// findInsertIndex returns -1 when binarySearch finds a column with the same prefs index;
		// the column then is not added.
		if (insertIndex >= 0) {
			columnsDst.add(insertIndex, newColumn);
		}
		// Width and sort handlers are attached even when the column was not inserted.
		updateWidthAnimator(newColumn);
		updateSortHandler(newColumn);
	}

	private SingleColumnPrefs getOrCreatePref(final C column, final boolean preserveOrder) {
		final FieldId fid = getFieldIdOf(column);
		// Fixed fields are handled separately from the other fields
		return getAllFieldIds().contains(fid)
				? getOrCreateFixedPref(fid, column)
				: getOrCreateFieldPref(fid, preserveOrder);
	}

	private SingleColumnPrefs getOrCreateFixedPref(final FieldId fid, final C column) {
		// Find pref by field ID
		final SingleColumnPrefs pref = prefs.findColumn(fid)
				.orElseGet(() -> {
					// prefs not found (so new field)
					LOG.debug("Creating new column prefs for fixed field {}", fid);
					final SingleColumnPrefs fixedPref = new SingleColumnPrefs(fid, true, column.getPrefWidth());
					// Clamped so a fixed field listed past the current prefs size is appended
					// instead of overflowing insertColumn.
					final int index = Math.min(getAllFieldIds().indexOf(fixedPref.getFieldId()), prefs.columnCount());
					LOG.debug("Trying to insert fixed column prefs, field ID: '{}', index: {}", fixedPref.getFieldId(), index);
					prefs.insertColumn(index, fixedPref);
					return fixedPref;
				});
		// fixed columns are always shown
		pref.setShown(true);
		return pref;
	}

	private SingleColumnPrefs getOrCreateFieldPref(final FieldId field, final boolean preserveOrder) {
		final var fields = fieldSource.getEntry();
		final Optional<D> fieldId = fields.findField(field);
		final FieldSeriesId fieldSeriesId = fieldId.map(f -> f.getBase().getSeriesId()).orElse(null);
		// Find pref by field ID
		return prefs.findColumn(field)
				.map(columnPref -> {
					// With preserveOrder, every field of a series takes the head's shown flag, so
					// a series is shown or hidden as a whole.
					if (preserveOrder) {
						final boolean dynamicSeriesShown = isSeriesShown(fieldSeriesId);
						LOG.debug("Field series {} head shown: {}", fieldSeriesId, dynamicSeriesShown);
						// For all column in an existing series, match the show-pref of the first item, making all fields in a series equally shown/hidden
						columnPref.setShown(dynamicSeriesShown);
					}
					return columnPref;
				})
				.orElseGet(() -> {  // prefs not found (new field)
					boolean shown;
					final boolean dynamic = fields.findSeries(fieldSeriesId).map(FieldSeries::isDynamic).orElse(false);
					if (dynamic) { // dynamic fields only shown if the head of their series is shown
						shown = isSeriesShown(fieldSeriesId);
					} else {
						shown = true;
					}
					LOG.debug("Creating new column prefs for field {}", field);
					final Double fieldWidth = fieldId.map(D::getWidth).map(Double::valueOf).orElse(null);
					final SingleColumnPrefs existingColumnPref = new SingleColumnPrefs(field, shown, fieldWidth);
					// New prefs go just after the nearest earlier field already in prefs. For
					// example, if that field sits at index 4, the new pref goes at index 5.
					final int fieldSeriesIndex = fields.findPreviousField(existingColumnPref.getFieldId(), prefs.getColumns().stream().map(SingleColumnPrefs::getFieldId).toList())
							.map(fs -> 1 + indexOfField(fs))
							.orElse(0);
					// Index 0 (no previous field) and positions at or past the end both fall back
					// to appending.
					if (fieldSeriesIndex > 0 && fieldSeriesIndex < prefs.columnCount()) {
						LOG.debug("Trying to insert column prefs, field ID: '{}', current index: {}", existingColumnPref.getFieldId(), fieldSeriesIndex);
						prefs.insertColumn(fieldSeriesIndex, existingColumnPref);
					} else {
						LOG.debug("Trying to append column prefs, field ID {}", existingColumnPref.getFieldId());
						// Append to end
						prefs.addColumn(existingColumnPref);
					}
					return existingColumnPref;
				});
	}

	/**
	 * Finds the next column to the right of the new column that is already in the table
	 * <p></p>
	 * If no following column prefs can be found to match index, this is appended to the table
	 */
	private int findInsertIndex(final C newColumn, final List<C> columnsDst) {
		// Binary search assumes columnsDst is already sorted by prefs index. A miss returns
		// -(insertion point) - 1, which line 557 turns back into the insertion point; for example,
		// -3 becomes 2.
		final int searchIndex = Collections.binarySearch(columnsDst, newColumn, Comparator.comparingInt((final C field) -> indexOfField(getFieldIdOf(field))));
		return -(searchIndex + 1);
	}

	/**
	 * @return true if the first field of the given series is shown in prefs, or if it cannot be found
	 */
	private boolean isSeriesShown(final FieldSeriesId seriesId) {
		Function<SingleColumnPrefs, Boolean> isShown = SingleColumnPrefs::isShown;
		return fieldSource.getEntry().findSeries(seriesId).map(FieldSeries::getFirstField)
				.flatMap(head -> prefs.findColumn(head.getFieldId()))
				.map(isShown)
				.orElseGet(() -> {
					LOG.debug("For field series {}, could not find head; fields will always be shown", seriesId);
					// A missing head counts as shown, so dynamic fields never stay hidden because
					// the series has no head.
					return true;
				});
	}

	/**
	 * For a series ID, returns a list of its claimed field IDs
	 */
	private List<FieldId> activeFieldsOf(final FieldSeriesId fieldSeriesId) {
		ArrayList<FieldId> fieldIds = new ArrayList<>();
		fieldSource.getEntry().findSeries(fieldSeriesId).ifPresent(fs -> {
			fieldIds.addAll(fs.getFields().stream()
					.filter(Field2::isClaimed)
					.map(Field2::getFieldId).toList());
		});

		LOG.debug("Found active fields for series ID '{}': {}", fieldSeriesId, fieldIds);
		return fieldIds;
	}

	private List<FieldId> toActiveFieldIds(List<? extends ColumnState> columns) {
		final List<FieldId> activeFieldIds = new ArrayList<>();
		for (ColumnState column : columns) {
			final FieldId fieldId = column.column();
			// Unclaimed or unknown fields are skipped, so only claimed fields are shown or hidden.
			if (fieldSource.getEntry().findField(fieldId).map(D::isClaimed).orElse(false)) {
				activeFieldIds.add(fieldId);
			}
		}
		return activeFieldIds;
	}
}
