/*
 * Holds the ordered cells of one parsed log line, built from raw token strings, from one value per
 * cell, or as all-unknown cells. Rules read cells by index and narrow them in place: row-level
 * removals apply the same Cell operation to each cell, while get hands out the live Cell so
 * callers can change it directly.
 */
package uk.co.mivotor.analyser.g.f;

import static java.util.stream.Collectors.toList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class Row
        implements Iterable<Cell> {
    private final List<Cell> mCells = new ArrayList<>();

    private Row() {
        // Created through the factory methods.
    }

    public static Row fromStrings(final List<String> strings) {
        final Row row;
        (row = new Row()).addStrings(strings);
        return row;
    }

    /**
     * Each value becomes a single-candidate cell through Cell.of, so an UNKNOWN_FIELD_TYPE entry
     * yields an empty cell.
     */
    public static Row fromValues(@Nonnull List<FieldType> values) {
        final List<Cell> collect;
        return ofCells(collect = values.stream().map(Cell::of).collect(toList()));
    }

    private static Row ofCells(final List<Cell> cells) {
        final Row row;
        (row = new Row()).mCells.addAll(cells);
        return row;
    }

    public static Row empty(final int size) {
        final Row row = new Row();
        for (int i = 0; i < size; i ++) {
            row.mCells.add(Cell.of(FieldTypes.UNKNOWN_FIELD_TYPE));
        }
        return row;
    }

    public final int size() {
        return mCells.size();
    }

    public final Cell get(final int index) {
        return mCells.get(index);
    }

    /**
     * Merges the given cell's candidates into the existing cell instead of replacing it; the index
     * must already exist, or get throws IndexOutOfBoundsException.
     */
    public final void set(final int index, final Cell cell) {
        mCells.get(index).addAll(cell);
    }

    public final void removeValue(final FieldType value) {
        mCells.forEach(key -> key.remove(value));
    }

    public final void removeField(final ColumnType field) {
        mCells.forEach(key -> key.removeField(field));
    }

    /**
     * An exceptIndex outside the row matches no position, so the field is then removed from every
     * cell.
     */
    public final void removeFieldExcept(final ColumnType field, final int exceptIndex) {
        for (int i = 0; i < mCells.size(); i ++) {
            if (i != exceptIndex) {
                mCells.get(i).removeField(field);
            }
        }
    }

    public final Stream<Cell> stream() {
        return mCells.stream();
    }

    @Override
    public final boolean equals(final Object obj) {
        final boolean result;
        if (this == obj) result = true;
        else result = obj instanceof Row
                && mCells.equals(((Row)obj).mCells);
        return result;
    }

    @Override
    public final int hashCode() { throw new UnsupportedOperationException(); }

    @Override
    public final Iterator<Cell> iterator() {
        return mCells.iterator();
    }

    /**
     * Numbers each cell by position, so a two-cell row prints in the form [ 0:[...], 1:[...]] with
     * a space after the opening bracket.
     */
    @Override
    public final String toString() {
        final StringBuilder builder;
        (builder = new StringBuilder()).append("[ ");
        int i = 0;
        for (final Cell cell : mCells) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(i ++);
            builder.append(":");
            builder.append(cell.toString());
        }

        builder.append("]");
        return builder.toString();
    }

    private void addStrings(final List<String> strings) {
        for (final String string : strings) {
            mCells.add(Cell.fromString(string));
        }
    }
}
