/*
 * Pairs a field position in a parsed row with the field type detected at that position, and is
 * used as the element of a component tuple. Equality and hashing both use the position and the
 * type, so equal pairs hash alike and compare correctly inside lists and sets.
 */
package uk.co.mivotor.ui.javafx.h.a;

import com.google.common.base.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.g.b.FieldType;

public final class FieldTypeIdx {

    private final int fieldIdx;
    private final FieldType fieldType;

    FieldTypeIdx(int fieldIdx, FieldType fieldType) {
        this.fieldIdx = fieldIdx;
        this.fieldType = fieldType;
    }

    public final int fieldIdx() {
        return fieldIdx;
    }

    public final FieldType fieldType() {
        return fieldType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FieldTypeIdx ft)) {
            return false;
        }

        // Guava's Objects.equal treats two null field types as equal, so pairs that both have a
        // null type and the same index are equal.
        return fieldIdx == ft.fieldIdx &&
                Objects.equal(fieldType, ft.fieldType);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(fieldIdx).
                append(fieldType).
                build();
    }

    @Override
    public final String toString() {
        return "FieldTypeIdx " +
                "[mFieldIdx:" + fieldIdx +
                ", mFieldType:" + fieldType + "]";
    }
}
