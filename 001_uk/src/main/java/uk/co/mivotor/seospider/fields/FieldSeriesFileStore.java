/*
 * Persists a dynamic series to a Java object-stream file kept per domain and per series under the
 * save directory. On write, the store creates the parent folders and lets the series write itself;
 * on read, it lets the series read its field ids back. I/O failures are logged rather than thrown,
 * so a failed save or load never stops the caller.
 */
package uk.co.mivotor.seospider.fields;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.fields.DynamicSeries;
import uk.co.mivotor.utils.fields.FieldDomainId;
import uk.co.mivotor.utils.fields.FieldSeriesId;
import uk.co.mivotor.utils.fields.SeriesCodec;
import uk.co.mivotor.utils.files.FileUtils2;

public final class FieldSeriesFileStore implements SeriesCodec {
    private static final Logger logger = LogManager.getLogger(FieldSeriesFileStore.class);

    /**
     * Package-private, so instances come from series classes in this package, such as the row
     * series and the file-backed series.
     */
    FieldSeriesFileStore() {}

    @Override
    public List read(@Nonnull DynamicSeries series, @Nonnull Path saveDir, @Nonnull FieldDomainId domainId) {
        // The list stays empty when the file is absent or when reading fails before assignment, so
        // callers get no ids rather than an exception.
        List fieldIds = new ArrayList<>();
        var seriesId = series.getSeriesId();
        File storeFile = fileFor(saveDir, domainId, seriesId);
        if (storeFile.exists()) {
            try (var in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(storeFile)))) {
                fieldIds = series.readFieldIds(in);
            } catch (IOException e) {
                logger.error("Failed to unserialise field series {}", seriesId.name(), e);
            }
        }
        return fieldIds;
    }

    @Override
    public void write(@Nonnull DynamicSeries series, @Nonnull Path saveDir, @Nonnull FieldDomainId domainId) {
        var seriesId = series.getSeriesId();
        File storeFile = fileFor(saveDir, domainId, seriesId);
        // The nested folders may not exist on a first save, and FileOutputStream cannot create a
        // file whose parent directory is missing.
        FileUtils2.ensureDirectory(storeFile.getParent());
        try (var out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(storeFile)))) {
            series.writeSize(out);
        } catch (IOException e) {
            logger.error("Failed to serialise field series {}", seriesId.name(), e);
        }
    }

    private static File fileFor(@Nonnull Path saveDir, @Nonnull FieldDomainId domainId, @Nonnull FieldSeriesId seriesId) {
        // Example: domain display name D and series display name S give
        // saveDir/serialised_data/fields/D/S; read and write share this method, so both use the
        // same location.
        var path = FileUtils2.buildPath(saveDir.toString(), "serialised_data", "fields", domainId.getDisplayName(), seriesId.getDisplayName());
        return new File(path);
    }
}
