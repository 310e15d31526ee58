package uk.co.mivotor.utils.fields;

import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Persistence codec for the field schema of a single {@link DynamicSeries}.
 */
public interface SeriesCodec {
    /**
     * Reads the field schema for the given series.
     *
     * @param series   the series to load schema for
     * @param dirPath  the directory to read from
     * @param domainId the domain of the series
     */
    List read(final @Nonnull DynamicSeries series, final @Nonnull Path dirPath, final @Nonnull FieldDomainId domainId);

    /**
     * Persists the current field schema of the given series.
     *
     * @param series   the series to write
     * @param dirPath  the target directory
     * @param domainId the domain of the series
     */
    void write(final @Nonnull DynamicSeries series, final @Nonnull Path dirPath, final @Nonnull FieldDomainId domainId);
}
