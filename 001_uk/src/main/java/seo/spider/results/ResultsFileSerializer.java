/*
 * Moves result files through object streams as a record of base name, byte count and raw bytes:
 * writeResults reads a file from disk and writes the record, and readResults consumes one record
 * and adds back an extension. Records are read in the order they were written.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Serializes/deserializes result files as a name, a length and the file's bytes.
 *
 */
public final class ResultsFileSerializer {

    private static final Logger logger = LogManager.getLogger(ResultsFileSerializer.class);

    private ResultsFileSerializer() {}

    /**
     * Reads a result in the format: String name, int length, byte[] data. The extension is
     * appended to the name read.
     */
    public static SerializedResultsFile readResults(ObjectInputStream output, String ext) {
        byte[] data = null;
        String path = null;
        try {
            path = output.readObject() + ext;
            // Fields are read name first, then length, matching writeResults, so the buffer is
            // sized to consume exactly one record.
            data = new byte[output.readInt()];

            // This will block until the specific number of bytes is read from the stream
            output.readFully(data);
        } catch (IOException | ClassNotFoundException e) {
            logger.error(() -> "Error reading file " + e, e);
            throw new IllegalStateException("Error reading file", e);
        }

        return new SerializedResultsFile(data, path);
    }

    public static void writeResults(final File file, ObjectOutputStream output) {
        // Only the last extension is dropped, so report.csv becomes report and readers must supply
        // the extension again.
        String name = FilenameUtils.removeExtension(file.getName());
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            bos.write(Files.readAllBytes(file.toPath()));
            output.writeObject(name);
            // The count goes before the bytes so the reader can allocate and readFully exactly
            // that many.
            output.writeInt(bos.size());
            bos.writeTo(output);
            output.flush();
        } catch (IOException e) {
            logger.error(() -> "Error writing file " + e, e);
            throw new IllegalStateException("Error writing file", e);
        }
    }
}
