package uk.co.mivotor.utils.fields;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base implementation of {@link Field2} that computes a value of type {@code V}
 * from a data row of type {@code R}.
 */

public abstract non-sealed class AbstractField<R, V>
        implements Field2 {
    // Identity for equals and hashCode; two fields with the same FieldId are equal whatever their
    // base or claimed state.
    private final FieldId        fieldId;
    private final ColumnBasename base;
    // Starts true, so a field counts as claimed until a series clears it with setClaimed(false).
    private       boolean        claimed = true;

    protected AbstractField(@Nonnull final FieldId fieldId, @Nonnull final ColumnBasename base) {
        this.fieldId = fieldId;
        this.base    = base;
    }

    @Override
    public @Nonnull final FieldId getFieldId() {
        return fieldId;
    }

    @Override
    public @Nonnull final ColumnBasename getBase() {
        return base;
    }

    @Override
    public final boolean isClaimed() {
        return claimed;
    }

    @Override
    public final void setClaimed(final boolean claimed) {
        this.claimed = claimed;
    }

    /**
     * Default implementation: use the raw ID as the display string.
     * Override in subclasses to produce human-facing names.
     */
    @Override
    public @Nonnull String toDisplayString() {
        // getId is not defined here, so each concrete subclass must supply it.
        return getId();
    }

    /** Compute the value for the given data row; may be {@code null}. */
    public abstract @Nullable V computeValue(final @Nonnull R data);

    public final ObservableValue<V> valueProperty(final @Nonnull R data) {
        // Recomputes on every call and wraps the result in a fresh property, so later changes to
        // the row are not observed.
        return new SimpleObjectProperty<>(computeValue(data));
    }

    /**
     * Formats the computed value for display in a table cell. Subclasses may override.
     *
     * @param value computed field value
     * @return formatted display string
     */
    public @Nonnull String formatValue(final @Nonnull V value) {
        return value.toString();
    }

    // A null computed value gives an empty string; formatValue is never called with null.
    public final @Nonnull String getFormattedValue(final @Nonnull R data) {
        final V value;
        String  formatted = "";
        // computeValue runs once per call, so an override with side effects runs once per
        // formatted cell.
        if ((value = this.computeValue(data)) != null) {
            formatted = this.formatValue(value);
        }
        return formatted;
    }

    @Override
    public String toString() {
        // Example: series "links", field "count" gives "[links]-[count]" if name() returns those
        // strings.
        return "[%s]-[%s]".formatted(base.getSeriesId().name(),
                                     fieldId.name());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a parent instance with the same
        // FieldId.
        if (o == null || getClass() != o.getClass()) return false;
        final AbstractField<?, ?> that = (AbstractField<?, ?>) o;
        return new EqualsBuilder().append(fieldId,
                                          that.fieldId)
                                  .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(fieldId)
                                          .toHashCode();
    }
}
