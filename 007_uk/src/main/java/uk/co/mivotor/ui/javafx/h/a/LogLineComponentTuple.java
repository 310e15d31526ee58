/*
 * Holds an ordered list of index/type pairs that describes one candidate binding of row fields to
 * the components a column needs. Position idx means the same pair in component and in fieldIdx, so
 * callers can map component idx back to its field index. The constructor keeps the given list
 * reference as is.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.g.b.FieldType;

public final class LogLineComponentTuple implements Iterable<FieldTypeIdx> {

    /**
     * Shared instance with no pairs: size is zero, fieldIndices is empty and matches returns false
     * for any input.
     */
    static final LogLineComponentTuple EMPTY = new LogLineComponentTuple(Collections.emptyList());

    private final List<FieldTypeIdx> fieldTypes;

    LogLineComponentTuple(List<FieldTypeIdx> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    final FieldType component(int idx) {
        return fieldTypes.get(idx).fieldType();
    }

    final int fieldIdx(int idx) {
        return fieldTypes.get(idx).fieldIdx();
    }

    /**
     * Collecting to a set drops repeats, so two pairs that point at the same field index count
     * once.
     */
    final Set<Integer> fieldIndices() {
        return fieldTypes.stream()
                .map(FieldTypeIdx::fieldIdx)
                .collect(Collectors.toSet());
    }

    final int size() {
        return fieldTypes.size();
    }

    /**
     * An empty component list never matches. Otherwise every pair whose field index lies inside
     * mComponents must find its own type at that position, and pairs past the end are not checked.
     * For example, pairs (0,A) and (5,B) against [A, C] match because only index 0 is checked.
     */
    final boolean matches(List<FieldType> mComponents) {
        if (mComponents.isEmpty()) {
            return false;
        }

        return fieldTypes.stream()
                .filter(
                        t -> t.fieldIdx() < mComponents.size()
                )
                .allMatch(
                        t -> mComponents.get(t.fieldIdx()).equals(t.fieldType())
                );
    }

    final Stream<FieldTypeIdx> stream() {
        return fieldTypes.stream();
    }

    @Override
    public final Iterator<FieldTypeIdx> iterator() {
        return fieldTypes.iterator();
    }

    @Override
    public final String toString() {
        return "LogLineComponentTuple [" + fieldTypes + "]";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof LogLineComponentTuple lct) {
            return Objects.equals(fieldTypes, lct.fieldTypes);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }
}
