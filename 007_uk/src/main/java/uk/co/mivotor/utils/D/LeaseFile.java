package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Persists license credentials to (and loads from) a file named according to a fixed convention.
 *
 * <p>File format is:
 * <pre>
 *     line 1: username
 *     line 2: licence_key
 * </pre>
 * <p>The parent directory is supplied by the caller.
 */
public class LeaseFile {
    private static final Logger LOG = LogManager.getLogger(LeaseFile.class);


    //  ~ ~   Constants & Fixed values.
    // ------------------------------------ ..
    /**
     * Filename to persist the license data into
     */
    private static String fileName = decrypt("8LOYzRRGVozne9i3YhD0sY+qWb7E+jtwSmZF2tqVXCfloiG+/HJO");


    //  ~ ~   Internals.
    // ------------------------------------
    /**
     * Absolute location of where to read/write the file.
     */
    private final Path file;


    //  ~ ~   Constructors.
    // ------------------------------------ ..
    /**
     * Creates a new instance for the named parent directory.
     *
     * @param folder    parent dir into which the file will be persisted
     */
    public LeaseFile(final Path folder) {
        // The path is resolved once here. The folder does not have to exist yet, but it must exist
        // before write.
        file = folder.resolve(fileName);
    }


    //  ~ ~   Implementation.
    // ------------------------------------ ..
    /**
     * Returns the location of where this object will persist the credentials.
     *
     * @return persistence location
     */
    public final Path getFile() {
        return file;
    }


    /**
     * Writes the username and licence key to file.  username on first line, licence key on the second line.
     *
     * <p><b>Throws no exceptions on I/O failure.</b>  If the credentials cannot be persisted, the information
     * included in the returned object (see {@link WriteResult}) can be used to inform the user.
     *
     * <p><b>Implementation Note:</b> The parent directory is <b>not created</b>, this should be
     * done externally.
     *
     * @param credentials credentials to store.
     * @return result of the write operation packaged as a {@link WriteResult} object.
     */
    public final WriteResult write(final LicenseCredentials credentials) {
        // Stays a success with an empty message unless an IOException replaces it.
        WriteResult mostRecentWrite = new WriteResult(true, "");

        // FileWriter truncates any existing file first, so a failure part-way can leave it shorter
        // than before. Close errors are caught by the same handler.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file.toFile()))) {
            bw.write(credentials.getUsername());
            bw.newLine();
            // No newline follows the key, and read still takes the second line as the key.
            bw.write(credentials.getLicenceKey());
        } catch (IOException e) {
            LOG.warn(decrypt("4DTzvgZJlMlyb8fuf56KmuRHAR6sWqDksq/0kahoDRTMQk1K+kUejXn2Ex36utEDIQjyQg8/zRN3BA==") + e.toString(), e);
            mostRecentWrite = new WriteResult(false, e.getMessage());
        }

        return mostRecentWrite;
    }


    /**
     * Reads the credentials from file; marks them as missing if the file does not exist.
     *
     * @return credentials read.
     */
    public final LicenseCredentials read() {
        // Fields start as empty strings. The setters ignore the null that readLine returns at end
        // of file, so a one-line file yields an empty key rather than null.
        final LicenseCredentials result = new LicenseCredentials();
        try (BufferedReader br = new BufferedReader(new FileReader(file.toFile()))) {
            result.setUsername(br.readLine());
            result.setLicenceKey(br.readLine());
        } catch (FileNotFoundException fnfe) {
            result.setMissing(true);
            // The supplier form avoids building the message when debug logging is off.
            LOG.debug(() -> decrypt("9///eWBbRcj8xy8ZuFlgqlc2mpMbkRuydRlu88N6CmqC+r1YaU2rUayk") + file + "'  does not exist");
        } catch (IOException e) {
            LOG.warn(decrypt("RGrme/jAGVFWKIQusPXNj/zFPU6bNHAYOADwC44w7OMgKS3HD2FHsmDRthDc0L9D+f6nuOewL5N7") + e, e);
        }
        return result;
    }
}
