/*
 * Reads and writes a two-line credentials file named FILE_NAME inside a given directory. write
 * puts id1986286646() on the first line and id142006137() on the second, and read fills a new
 * object in the same order. Failures are logged and reported through the return values rather than
 * thrown.
 */
package uk.co.mivotor.utils.D;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i.id1986286646;

/**
 * Operations to interact with the {@link #FILE_NAME} file.
 */
public class LeaseFile {

    private static final Logger LOG = LogManager
            .getLogger(LeaseFile.class);

    /**
     * Resolved once, when the class loads.
     */
    public static final String FILE_NAME = id1986286646.id142006137(
            "8LOYzRRGVozne9i3YhD0sY+qWb7E+jtwSmZF2tqVXCfloiG+/HJO");

    private final Path file;

    /**
     * Only the path is fixed here; no file is created until write.
     */
    public LeaseFile(final Path dir) {
        this.file = dir.resolve(FILE_NAME);
    }

    public final Path getFile() {
        return file;
    }

    /**
     * @return result of the write.
     */
    public final WriteResult write(final id762949364 credentials) {
        // Starts as success with an empty message and is replaced only on IOException.
        WriteResult writeResult = new WriteResult(true, "");
        // FileWriter opens without append, so any earlier contents are overwritten.
        try (BufferedWriter writer = new BufferedWriter(
                new FileWriter(file.toFile()))) {
            writer.write(credentials.id1986286646());
            writer.newLine();
            // No line break follows the second value.
            writer.write(credentials.id142006137());
        } catch (IOException e) {
            LOG.warn(id1986286646.id142006137("4DTzvgZJlMlyb8fuf56KmuRHAR6sWqDksq/0kahoDRTMQk1K+kUejXn2Ex36utEDIQjyQg8/zRN3BA==") + e
                    .toString(), e);
            writeResult = new WriteResult(false, e.getMessage());
        }
        return writeResult;
    }

    /**
     * @return the credentials read from the file; if the file does not exist, an object flagged as such.
     */
    public final id762949364 read() {
        final id762949364 credentials = new id762949364();

        try (BufferedReader reader = new BufferedReader(
                new FileReader(file.toFile()))) {
            // readLine returns null at the end of the stream, so a file with fewer than two lines
            // leaves nulls in the object.
            credentials.id1986286646(reader.readLine());
            credentials.id142006137(reader.readLine());

        } catch (FileNotFoundException e) {
            // A missing file is marked through the boolean setter, as the method's doc describes.
            credentials.id1986286646(true);
            LOG.debug(() -> id1986286646.id142006137("9///eWBbRcj8xy8ZuFlgqlc2mpMbkRuydRlu88N6CmqC+r1YaU2rUayk") + file + "'  does not exist");
        } catch (IOException e) {
            // Other read errors are logged, and whatever was read before the failure is returned.
            LOG.warn(id1986286646.id142006137("RGrme/jAGVFWKIQusPXNj/zFPU6bNHAYOADwC44w7OMgKS3HD2FHsmDRthDc0L9D+f6nuOewL5N7") + e, e);
        }

        return credentials;
    }

}
