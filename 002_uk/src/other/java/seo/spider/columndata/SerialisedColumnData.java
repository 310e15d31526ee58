/*
 * Saves and restores extra columns as one Java-serialised file per key. The shared restore method
 * opens the file for a given id and passes the stream to readColumns, and the shared persist
 * method hands an output stream to writeColumns. Subclasses define only the stream format.
 * Failures in either direction are logged and swallowed, so callers never see an exception.
 */
package seo.spider.columndata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1575318163;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Handles on-disk serialisation of column calculated data.
 */
public abstract class SerialisedColumnData implements id476788963 {

    private static final Logger LOG = LogManager.getLogger(SerialisedColumnData.class);

    private final id1575318163 source;
    /**
     * The key is built once from the three constructor arguments. For example, "a", "b" and "c"
     * give "a_b_c", which is also the file name.
     */
    private String key;

    protected SerialisedColumnData(id1575318163 source, String dirName, String columnName, String position) {
        this.source = source;
        this.key = dirName + "_" + columnName + "_" + position;
    }

    @Override
    public final void id1986286646(Map<String, id406866189> dynamic, List<id406866189> persisted, seo.spider.results.id id) {
        // The restore path is resolved through source.id1986286646(id), while persisting uses
        // source.id406866189(). The two must resolve to the same directory for a saved file to be
        // found again.
        final var savedPath = filePath(source.id1986286646(id).id234677204());

        // When this check fails on the path, restore does nothing and the maps are left unchanged.
        if (id499292051.id406866189(savedPath)) {
            try (final var in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(savedPath)))) {
                readColumns(in, dynamic, persisted, id);
            } catch (ClassNotFoundException | IOException e) {
                // Anything readColumns already added to the maps before the failure stays there,
                // because nothing is rolled back.
                LOG.error(() -> "Failed to restore " + key + ": " + e, e);
            }
        }
    }

    @Override
    public final void id1986286646(Map<String, id406866189> columns) {
        final var path = filePath(source.id406866189().id234677204());

        // FileOutputStream replaces any existing file at this path.
        try (final var out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            writeColumns(out, columns);
        } catch (IOException e) {
            // The write failure is logged without the exception, and a partly written file may
            // remain.
            LOG.error(() -> "Failed to persistExtraColumns " + key);
        }
    }

    protected abstract void writeColumns(ObjectOutputStream out, Map<String, id406866189> columns) throws IOException;

    protected abstract void readColumns(ObjectInputStream input, Map<String, id406866189> dynamicColumns, List<id406866189> persistColumns,
                                        seo.spider.results.id id) throws IOException, ClassNotFoundException;

    private String filePath(String crawlId) {
        // The file sits under the crawl id, in serialised_data/dynamic_columns, named by the key.
        return id499292051.id1986286646(crawlId, "serialised_data", "dynamic_columns", key);
    }
}
