package uk.co.mivotor.utils.fields;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * {@link FieldSeries} whose internal fields are created at read time based on
 * the contents of the input data.
 * <p>
 * Implements {@link SerializableSeries} so it can be persisted and restored
 * without knowing its concrete subtype.
 * <p>
 * Implementations provide:
 * <ul>
 *     <li>{@link #resolveFieldIds(Object)} — FieldIds based on the input data</li>
 *     <li>{@link #getFieldIds()} — FieldIds known without input data</li>
 *     <li>{@link #readFieldIds(java.io.ObjectInputStream)} — subclass-specific deserialization (e.g.
 *         reading a count prefix)</li>
 *     <li>{@link #writeSize(java.io.ObjectOutputStream)} — subclass-specific serialization (e.g.
 *         writing a count prefix)</li>
 * </ul>
 *
 * @param <R> the data type the field collects its value from
 * @param <D> the field type
 */
public abstract non-sealed class DynamicSeries<R, D extends Field2>
        extends FieldSeries<D>
        implements SerializableSeries {
    // One codec per series; loadFrom and saveTo both go through it.
    private final SeriesCodec codec;

    protected DynamicSeries(final @Nonnull ColumnBasename base,
                                  final @Nonnull SeriesCodec              codec) {
        super(base);
        this.codec = codec;
    }

    @Override
    public final boolean isDynamic() {
        return true;
    }

    /**
     * Returns whether this series can have its field count expanded.
     *
     * @return {@code true} if the series is expandable
     */
    public boolean isExpandable() {
        // Always true here; subclasses may override it to report a fixed-size series.
        return true;
    }

    // May return fewer IDs than the data implies when fields are already claimed or a bound is
    // reached.
    public abstract List<FieldId> resolveFieldIds(@Nonnull R data);
    public abstract List<FieldId> getFieldIds();

    // ── Cluster pipeline: file-store coordination ────────────────────────────

    /**
     * Loads this series' field schema from the given directory via the codec.
     *
     * @param dirPath  the directory to read from
     * @param domainId the domain of this series
     * @return list of FieldIds read by the codec
     */
    final List<FieldId> loadFrom(final @Nonnull Path dirPath, final @Nonnull FieldDomainId domainId) {
        // Package-private and final, so only code in this package drives loading through the
        // codec.
        return this.codec.read(this, dirPath, domainId);
    }

    /**
     * Persists this series' field schema to the given directory via the codec.
     *
     * @param dirPath  the target directory
     * @param domainId the domain of this series
     */
    final void saveTo(final @Nonnull Path dirPath, final @Nonnull FieldDomainId domainId) {
        this.codec.write(this, dirPath, domainId);
    }

    /**
     * Resolves an existing field by its ID, or creates and registers a new one.
     * An existing field is returned (and marked claimed) only if it was not yet
     * claimed; otherwise the result is empty.
     */
    protected final Optional<D> getOrCreateField(final @Nonnull FieldId fieldId, final @Nonnull Supplier<D> creator) {
        // Three outcomes: a new field is created and added; a known unclaimed field is claimed and
        // returned; a known claimed field gives empty.
        final Optional<D> found;

        D resolved = null;

        if ((found = this.findField(fieldId)).isPresent()) {
            Field2 fld;
            // Claimed fields are skipped, so one ID is never returned twice until it is unclaimed.
            if (!(fld = found.get()).isClaimed()) {
                resolved = (D) fld;
                fld.setClaimed(true);
            }
        } else {
            // A new field is added as returned by creator, with its claimed flag left as it is;
            // AbstractField starts at true.
            resolved = creator.get();
            // The series does not check the new field's base against its own here.
            this.addField(resolved);
        }

        return Optional.ofNullable(resolved);
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AbstractDynamicSeries", this)
                .appendSuper(super.toString())
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality comes from the series ID via super, so the codec plays no part.
        if (o == null || getClass() != o.getClass()) return false;
        return new org.apache.commons.lang3.builder.EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new org.apache.commons.lang3.builder.HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }
}
