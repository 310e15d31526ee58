/*
 * Exposes at most one computed column, taken from a supplied field definition, and only while a
 * boolean switch reports true. computeColumns checks the switch on each call, so the column can
 * appear or vanish as that switch changes. Nothing is written or read for this series when it is
 * serialized.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;

public final class ConditionalSource extends AbstractComputedSeries<AbstractLink> {
    private final Supplier<FieldDefinition<?>> itemSupplier;
    private final BooleanSupplier enabled;

    public ConditionalSource(Supplier<FieldDefinition<?>> itemSupplier, BooleanSupplier enabled) {
        // The supplier is already invoked here, so it must return a definition when the object is
        // built; that definition's base becomes the superclass base.
        super(itemSupplier.get().getBase());
        this.itemSupplier = itemSupplier;
        this.enabled = enabled;
    }

    @Override public final List<FieldId> computeColumns() {
        Optional<FieldId> column = Optional.empty();
        // The supplier is called again here, and its field id is the key for getOrCreateField; an
        // empty result leaves the returned list empty.
        if (enabled.getAsBoolean())
            column = getOrCreateField(itemSupplier.get().getFieldId(), itemSupplier).map(AbstractField::getFieldId);

        return column.map(List::of).orElse(List.of());
    }

    @Override public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) { return List.of(); }

    @Override public final void writeSize(@Nonnull ObjectOutputStream oos) {}

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
