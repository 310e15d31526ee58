/*
 * Holds one row as an ordered list of ColumnData cells and finds cells by the database field name
 * of each cell's column property. Cells of NullColumnType are never stored. The typed getters read
 * known UrlSummaryTable fields and return a default when the cell is missing. Equality ignores
 * cell order.
 */
package uk.co.mivotor.analyser.column;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.db.utils.TableField;

/**
 * A row of cells that is found by column ColumnData, not by position.
 */
public final class TableRow implements Iterable<ColumnData> {
	private List<ColumnData> columns = new ArrayList<>();

	public TableRow() {
		// empty
	}

	/**
	 * Copies the list but not the cells, so a setValue on a shared cell shows in both rows, while
	 * adding or removing cells affects only one.
	 */
	public TableRow(final TableRow pOther) {
		this.columns = new ArrayList<>(pOther.columns);
	}

	public final void add(final ColumnData pColumn) {
		// Dropping null-typed cells here means iteration, findColumn and equals never see them.
		if (!(pColumn.getColumnType() instanceof NullColumnType)) {
			columns.add(pColumn);
		}
	}

	public final void removeColumns(final String pColumnName) {
		// Removes every cell whose name matches, not just the first, and replaces the list with a
		// new one; a list obtained earlier from getColumns keeps the old cells.
		this.columns = this.columns.stream().filter(column -> {
			return !pColumnName.equals(column.getColumnType().getColumnProperty().getDbFieldName());
		}).collect(Collectors.toList());
	}

	/**
	 * getText1 to getText6 each read one UrlSummaryTable field (URL, country code, remote host,
	 * referrer, user agent and path) and return "" when the row has no such cell.
	 */
	public final String getText1() {
		return getText(UrlSummaryTable.URL);
	}

	public final String getText2() {
		return getText(UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE);
	}

	public final String getText3() {
		return getText(UrlSummaryTable.REMOTE_HOST);
	}

	public final String getText4() {
		return getText(UrlSummaryTable.REFERER);
	}

	public final String getText5() {
		return getText(UrlSummaryTable.USER_AGENT);
	}

	public final String getText6() {
		return getText(UrlSummaryTable.PATH);
	}

	public final Integer getInt1() {
		// Returns 0 when there is no events cell; a cell holding a non-Integer value throws
		// ClassCastException here.
		return getValue(UrlSummaryTable.NUM_EVENTS, 0);
	}

	/**
	 * Returns the live list, so changes made through it alter this row directly.
	 */
	public final List<ColumnData> getColumns() {
		return this.columns;
	}

	/**
	 * Returns the first match or null; later cells with the same ColumnData are hidden.
	 */
	public final ColumnData findColumn(final String pColumnName) {
		ColumnData column = null;
		for (final ColumnData containedColumn : this.columns) {
			if (containedColumn.getColumnType().getColumnProperty().getDbFieldName().equals(pColumnName)) {
				column = containedColumn;
				break;
			}
		}
		return column;
	}

	public final boolean isEmpty() {
		return this.columns.isEmpty();
	}

	public final Stream<ColumnData> stream() {
		return this.columns.stream();
	}

	@Override
	public final Iterator<ColumnData> iterator() {
		return this.columns.iterator();
	}

	@Override
	public final String toString() {
		// Sorting by ColumnData makes the output independent of insertion order.
		final String allColumns = this.columns.stream()
				.sorted(Comparator.comparing(t -> t.getColumnType().getColumnProperty().getDbFieldName()))
				.map(Object::toString)
				.toList()
				.stream()
				.collect(Collectors.joining("\n"));

		return "TableRow [mColumnDataList=" + allColumns + "]";
	}

	@Override
	public final int hashCode() {
		// Every call throws, so rows cannot be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof TableRow)) {
			return false;
		}
		final TableRow other = (TableRow)object;

		final List<ColumnData> thisColumns = new ArrayList<>(this.columns);
		final List<ColumnData> otherColumns = new ArrayList<>(other.columns);

		// Rows with the same cells in a different order are equal; the sort is stable, so cells
		// with the same ColumnData still have to line up in order.
		final Comparator<ColumnData> byName = Comparator.comparing(t -> t.getColumnType().getColumnProperty().getDbFieldName());
		thisColumns.sort(byName);
		otherColumns.sort(byName);

		// List.equals then compares cell by cell with ColumnData.equals, so a row [URL=a, POS=1]
		// equals a row [POS=1, URL=a].
		return thisColumns.equals(otherColumns);
	}

	private String getText(final TableField pColumn) {
		return getValue(pColumn, "");
	}

	@SuppressWarnings("unchecked")
	private <T> T getValue(final TableField pColumn, final T pDefaultValue) {
		// TableField.getName is matched against each cell's database field name, and the first
		// match wins.
		final ColumnData data = findColumn(pColumn.getName());

		if (data == null) {
			return pDefaultValue;
		}
		// The cast is unchecked, so a type mismatch surfaces as a ClassCastException in the
		// calling getter. A cell that is present but holds null returns null, not the default.
		return (T)data.getValue();
	}
}
