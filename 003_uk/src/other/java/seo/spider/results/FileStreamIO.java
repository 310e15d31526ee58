/*
 * Defines one file record in an object stream: the file name without its extension as a serialized
 * object, the content length as an int, then the raw bytes. writeFile emits a record and flushes.
 * readFile consumes one record and returns the name with the caller's extension appended, plus the
 * content, as NamedFileData. Both log I/O and class-lookup errors and rethrow them as
 * IllegalStateException.
 */
package seo.spider.results;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileStreamIO {
    
    private static final Logger LOG = LogManager.getLogger(FileStreamIO.class);
    
    private FileStreamIO() {}
    
    public static NamedFileData readFile(ObjectInputStream source, String defaultExtension) {
        String fileName = null;
        byte[] content = null;
        try {
            // The object read is turned into a string by concatenation, so "page" plus ".html"
            // gives "page.html", and a null object would give "null.html".
            fileName = source.readObject() + defaultExtension;
            int length = source.readInt();
            content = readContent(source, length);
            
        } catch (IOException | ClassNotFoundException e) {
            LOG.error(() -> "Error reading file " + e, e);
            throw new IllegalStateException("Error reading file", e);
        }
        return new NamedFileData(content, fileName);
    }
    
    /**
     * read may return fewer bytes than asked, so this loops in chunks of up to 8192 until length
     * bytes arrive. For example, 10000 bytes take at least two reads: 8192, then 1808. A length of
     * zero returns an empty array.
     */
    private static byte[] readContent(ObjectInputStream source, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid file length " + length);
        }
        try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[8192];
            int remaining = length;
            while (remaining > 0) {
                int read = source.read(chunk, 0, Math.min(chunk.length, remaining));
                // read returns -1 at end of stream, so a truncated record fails here instead of
                // looping forever.
                if (read < 0) {
                    throw new EOFException("Unexpected end of stream, " + remaining + " bytes missing");
                }
                buffer.write(chunk, 0, read);
                remaining -= read;
            }
            return buffer.toByteArray();
        }
    }
    
    public static void writeFile(File source, ObjectOutputStream target) {
        // Only the last extension is dropped, so "report.tar.gz" is stored as "report.tar".
        String fileName = FilenameUtils.removeExtension(source.getName());
        try(ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            // The whole file is loaded into memory so its exact size can be written before the
            // bytes.
            buffer.write(Files.readAllBytes(source.toPath()));
            target.writeObject(fileName);
            
            target.writeInt(buffer.size());
            buffer.writeTo(target);
            target.flush();
        } catch (IOException e) {
            LOG.error(() -> "Error writing file " + e, e);
            throw new IllegalStateException("Error writing file", e);
        }
    }
}
