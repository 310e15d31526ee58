/*
 * A series codec that persists nothing: reading returns an empty list and writing does nothing. It
 * serves computed series, whose columns are derived on demand.
 */
package uk.co.mivotor.seospider.fields;

import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.fields.DynamicSeries;
import uk.co.mivotor.utils.fields.FieldDomainId;
import uk.co.mivotor.utils.fields.SeriesCodec;

final class NoOpFieldStore implements SeriesCodec {
    @Override
    public List read(@Nonnull DynamicSeries series, @Nonnull Path saveDir, @Nonnull FieldDomainId domainId) {
        return List.of();
    }

    @Override
    public void write(@Nonnull DynamicSeries series, @Nonnull Path saveDir, @Nonnull FieldDomainId domainId) {

    }
}
