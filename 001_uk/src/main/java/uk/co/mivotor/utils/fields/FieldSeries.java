package uk.co.mivotor.utils.fields;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Base sealed class of related {@link Field2} instances.
 * <p>
 * This class coordinates a group of related fields that all share a
 * {@link FieldSeriesId}. All fields in a series must share the same
 * {@link ColumnBasename} — this is enforced at construction.
 * <p>
 * Thread safety is achieved by synchronizing on {@code this}.
 *
 * @param <D> the field type
 */
public abstract sealed class FieldSeries<D extends Field2>
        permits DynamicSeries, StaticSeries {
    private final FieldSeriesId seriesId;
    private final List<D>       fields;
    
    /**
     * Checks run only on the starting list; addField later skips both the ID and base checks.
     */
    private FieldSeries(final @Nonnull List<D> fields,
                              final @Nonnull ColumnBasename base) {
        final Set<FieldId> idSet;
        // Example: IDs [a, b, a] make a set of 2 against a list of 3, so this throws.
        if ((idSet = fields.stream()
                       .map(Field2::getFieldId)
                       .collect(Collectors.toSet())).size() < fields.size()) {
            final List<FieldId>  idList = fields.stream()
                    .map(Field2::getFieldId)
                    .toList();
            throw new IllegalArgumentException("All fields in series must have a unique ID.%nIDs: %s"
                                                       .formatted(idList));
        }
        
        final Optional<D> maybeBadField;
        if ((maybeBadField = fields.stream()
                    .filter(field -> !base.equals(field.getBase()))
                    .findAny()).isPresent()) {
            final D badField;
            throw new IllegalArgumentException(
                    "All fields in series must share the same base.%nExpected: '%s', Found: '%s'"
                            .formatted(base, (badField = maybeBadField.get())));
        }
        
        // Copied so that changes to the caller's list, or an immutable list, do not affect the
        // series.
        this.fields = new ArrayList<>(fields);
        // The series ID always comes from the base, so every field sharing a base shares the
        // series.
        this.seriesId = base.getSeriesId();
    }

    /**
     * Protected constructor for use by subclasses. Derives the base from
     * the supplied fields.
     *
     * @param fields the initial list of fields
     */
    protected FieldSeries(final @Nonnull List<D> fields) {
        // Checked before getFirst, which would otherwise throw NoSuchElementException on an empty
        // list.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException("Field series must have at least one initial field.");
        }
        this(fields,
             fields.getFirst()
                   .getBase());
    }
    
    /**
     * Protected constructor for series that start without fields.
     *
     * @param base the column basename
     */
    protected FieldSeries(final @Nonnull ColumnBasename base) {
        // A dynamic series starts empty; getFirstField then throws until a field is added.
        this(List.of(),
             base);
    }
    
    /**
     * Returns an immutable copy of the registered fields.
     *
     * @return immutable list of fields
     */
    public final synchronized List<D> getFields() {
        // A snapshot; later additions are not seen by the caller.
        return List.copyOf(this.fields);
    }


    public synchronized D getFirstField() {
        return fields.getFirst();
    }

    /**
     * Returns the field at the given zero-based index.
     *
     * @param index the zero-based index
     * @return the field at the given index
     */
    public final synchronized D getField(final int index) {
        // Only the upper bound is checked here; a negative index falls through to the list's own
        // IndexOutOfBoundsException.
        if (index >= fields.size()) {
            throw new FieldIndexOutOfBoundsException(this.seriesId,
                                                     index,
                                                     this.fields.size());
        }
        return this.fields.get(index);
    }
    
    /**
     * Finds a field by its {@link FieldId}. Returns empty if not found.
     *
     * @param id the field identifier to look up
     * @return an Optional containing the field with the given ID, or empty if not found
     */
    public final synchronized Optional<D> findField(final FieldId id) {
        // Linear search; with duplicate IDs only the first match is returned.
        return fields.stream()
                     .filter(field -> field.getFieldId().equals(id))
                     .findFirst();
    }
    
    /**
     * Returns the count of fields in this series.
     *
     * @return the count of fields in this series
     */
    public final synchronized int size3() {
        return fields.size();
    }
    
    /** Returns the ID that uniquely identifies this series. */
    public FieldSeriesId getSeriesId() {
        // Not synchronized, since seriesId is final.
        return this.seriesId;
    }
    
    /** True if this series resolves its fields at read time based on data contents. @return whether this is a dynamic field series */
    public abstract boolean isDynamic();
    
    /**
     * Registers an additional field in this series.
     * <p>
     * The caller is responsible for ensuring that the {@link Field2}'s
     * {@link Field2#getFieldId()} is not already present in this series.
     *
     * @param field the field to register
     */
    protected final synchronized void addField(final D field) {
        // Adds a duplicate ID without complaint; later findField calls return only the first.
        this.fields.add(field);
    }
    
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("FieldSeries", this)
        .append("mSeriesId", this.seriesId)
        .append("mFields", this.fields)
        .toString();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FieldSeries<?> that = (FieldSeries<?>) o;
        // Equality uses only the series ID, so two series with different fields compare equal.
        return new EqualsBuilder().append(this.seriesId,
                                          that.seriesId)
                                  .isEquals();
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.seriesId)
                                          .toHashCode();
    }
}
