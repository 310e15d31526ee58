package uk.co.mivotor.utils.fields;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * {@link DynamicSeries} that creates a counted number of related fields at read
 * time, delegating field construction to a {@link FieldFactory}.
 * <p>
 * The number of fields is given by a {@link FieldCounter} and bounded by the
 * count of the owning {@link FieldCluster}.
 */
public final class CountedDynamicSeries extends DynamicSeries {
    private final FieldFactory factory;
    private final FieldCounter counter;
    private       FieldCluster cluster;

    /**
     * Creates a counted dynamic series bound to the given cluster.
     *
     * @param theCluster     the owning cluster; must not be {@code null}
     * @param fieldFactory   the factory for creating fields
     * @param fieldCounter   the counter for determining field count per row
     * @param seriesCodec    the persistence codec for this series
     */
    CountedDynamicSeries(final FieldCluster              theCluster,
                         final FieldFactory        fieldFactory,
                         final FieldCounter        fieldCounter,
                         final SeriesCodec   seriesCodec) {
        // The null check runs before super, so a null cluster fails before the factory is called.
        Objects.requireNonNull(theCluster);
        cluster = theCluster;
        // The base, and so the series ID, comes from the field at index 0; the factory must work
        // for index 0.
        super(fieldFactory.create(0).getBase(),
              seriesCodec);
        this.factory = fieldFactory;
        this.counter = fieldCounter;
    }
    
    @Override
    public final List resolveFieldIds(@Nonnull Object data) {
        // The counter's Integer is unboxed, so a null count throws NullPointerException.
        return this.collectFieldIds(this.counter.getCount(data));
    }
    
    @Override
    public final List<FieldId> getFieldIds() {
        // Get or create the first field (index 0) to identify the series
        final Field2 checkField;
        // Gives at most one ID, for index 0, and an empty list if that field is already claimed.
        return this.getOrCreateField((checkField = this.factory.create(0)).getFieldId(),
                                     () -> checkField)
                   .stream()
                   .map(field -> ((Field2) field).getFieldId())
                   .toList();
    }
    
    @Override
    public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream) {
        try {
            // Reads one int count and resolves fields against the current series; the stream must
            // be placed at a prefix written by writeSize.
            return this.collectFieldIds(stream.readInt());
        } catch (Throwable e) {
            // Passes the checked IOException on unchanged without declaring it.
            throw rethrow(e);
        }
    }
    
    @Override
    public final void writeSize(@Nonnull ObjectOutputStream stream) {
        try {
            // Writes the current field count, which may differ from the count used when the fields
            // were first resolved.
            stream.writeInt(this.size3());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    private List<FieldId> collectFieldIds(int count) {
        final var claimMap = new ArrayList();
        
        // Capped by the cluster count. Example: data count 5 with a cluster count of 3 gives
        // indexes 0 to 2 only.
        for (int i = 0; i < count && i < this.cluster.count; i++) {
            
            // An existing claimed field at this index is skipped, so a second call for the same
            // row returns only new or unclaimed fields.
            if (i >= this.size3() || !this.getField(i).isClaimed()) {
                final Optional<Field2> created;
                // The factory runs even when the field already exists, but getOrCreateField drops
                // the new instance in that case.
                final var returnedField = this.factory.create(i);
                if ((created = this.getOrCreateField(returnedField.getFieldId(),
                                                                   () -> returnedField)).isPresent()) {
                    claimMap.add(created.get()
                                        .getFieldId());
                }
            }
        }
        
        // Returns a mutable list; callers may change it.
        return claimMap;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(o))
                                  .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode())
                                          .toHashCode();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape; the return type only lets callers
        // write "throw rethrow(e)".
        throw (T) thrown;
    }
}
