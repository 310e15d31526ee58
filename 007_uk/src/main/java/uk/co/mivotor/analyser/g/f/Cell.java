/*
 * Holds the candidate field types for one cell of a parsed row in a LinkedHashSet, so iteration
 * and toString follow insertion order. fromString keeps every FieldTypes.all() entry whose isValid
 * accepts the string. After each factory call and each add, addAll, remove and removeField,
 * normalize leaves the set either exactly UNKNOWN_FIELD_TYPE or non-empty without it. Rules then
 * narrow the candidates through removeField, set and remove.
 */
package uk.co.mivotor.analyser.g.f;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class Cell
        implements Iterable<FieldType> {
    private Set<FieldType> mValues = new LinkedHashSet<>();

    private Cell() {
        // Created through the factory methods.
    }

    /**
     * Each add normalizes on its own; the final normalize gives an empty iterable the single
     * UNKNOWN_FIELD_TYPE value.
     */
    public static Cell of(final Iterable<FieldType> values) {
        final Cell cell = new Cell();
        values.forEach(cell::add);
        cell.normalize();
        return cell;
    }

    public static Cell of(final FieldType value) {
        Cell cell;
        (cell = new Cell()).mValues.add(value);
        cell.normalize();
        return cell;
    }

    public static Cell fromString(final String value) {
        final Cell cell = new Cell();
        for (final FieldType item : FieldTypes.all()) {
            if (item.isValid(value)) {
                cell.add(item);
            }
        }
        cell.normalize();
        return cell;
    }

    /**
     * Whether the cell holds only the empty value.
     */
    public final boolean isEmpty() {
        return mValues.size() == 1 && mValues.contains(FieldTypes.UNKNOWN_FIELD_TYPE);
    }

    /**
     * Returns UNKNOWN_FIELD_TYPE unless exactly one candidate remains, so a cell holding two
     * values yields UNKNOWN_FIELD_TYPE just like an empty cell.
     */
    public final FieldType single() {
        FieldType result = FieldTypes.UNKNOWN_FIELD_TYPE;
        if (mValues.size() == 1) {
            result = mValues.iterator().next();
        }
        return result;
    }

    public final void add(final FieldType value) {
        mValues.add(value);
        normalize();
    }

    public final void addAll(final Cell cell) {
        mValues.addAll(cell.mValues);
        normalize();
    }

    /**
     * Compares column types by identity, so a candidate counts only when its getColumnType is the
     * same instance as field.
     */
    public final boolean hasField(final ColumnType field) {
        return mValues.stream().anyMatch(value -> value.getColumnType() == field);
    }

    public final boolean contains(final FieldType value) {
        return mValues.contains(value);
    }

    public final int size() {
        return mValues.size();
    }

    /**
     * Unlike the other mutators this does not normalize, leaving the set with no values until a
     * later add or remove; set relies on its add call for that.
     */
    public final void clear() {
        mValues.clear();
    }

    public final void remove(final FieldType value) {
        mValues.remove(value);
        normalize();
    }

    public final void removeField(final ColumnType field) {
        FieldType value;
        // Removing through the iterator lets candidates be dropped while traversing the set
        // without a ConcurrentModificationException.
        final Iterator<FieldType> iterator = mValues.iterator();
        while (iterator.hasNext()) {
            if ((value = iterator.next()).getColumnType() == field) {
                iterator.remove();
            }
        }
        normalize();
    }

    public final void set(final FieldType value) {
        clear();
        add(value);
    }

    public final Stream<FieldType> stream() {
        return mValues.stream();
    }

    @Override
    public final String toString() {
        return mValues.toString();
    }

    @Override
    public final Iterator<FieldType> iterator() {
        return mValues.iterator();
    }

    @Override
    public final boolean equals(final Object obj) {
        final boolean result;
        if (this == obj) result = true;
        else result = obj instanceof Cell
                && mValues.equals(((Cell)obj).mValues);
        return result;
    }

    @Override
    public final int hashCode() { throw new UnsupportedOperationException(); }

    /**
     * Example: adding a value to a cell holding only UNKNOWN_FIELD_TYPE gives two entries, and
     * this branch drops UNKNOWN_FIELD_TYPE, leaving just the new value; removing the last value
     * refills the set with UNKNOWN_FIELD_TYPE.
     */
    private void normalize() {
        if (mValues.isEmpty()) {
            mValues.add(FieldTypes.UNKNOWN_FIELD_TYPE);
        } else if (mValues.size() > 1 && mValues.contains(FieldTypes.UNKNOWN_FIELD_TYPE)) {
            mValues.remove(FieldTypes.UNKNOWN_FIELD_TYPE);
        }
    }
}
