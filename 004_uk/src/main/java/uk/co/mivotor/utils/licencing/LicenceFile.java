/*
 * Reads and writes licence.txt in a given data directory as two lines: the username, then the
 * licence key. Writing returns success, or the exception message, in a LicenceWriteResult instead
 * of throwing. Reading returns a LicenceInfo whose fields stay at their empty defaults on failure.
 * fileMissing is set only when opening the file throws FileNotFoundException.
 */
package uk.co.mivotor.utils.licencing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LicenceFile {

    private static final Logger logger = LogManager.getLogger(LicenceFile.class.getName());

    public static final String LICENCE_FILE_NAME = "licence.txt";

    private final String location;

    public LicenceFile(String dataDir) {
        // On Unix, a data directory of "/data" gives "/data/licence.txt".
        location = dataDir + File.separator + LICENCE_FILE_NAME;
    }

    public String getLocation() {
        return location;
    }

    public LicenceWriteResult write(LicenceInfo licenceInfo) {

        // Starts as a success with an empty message and is replaced only if writing throws.
        LicenceWriteResult result = new LicenceWriteResult(true, "");

        // FileWriter replaces any existing file; try-with-resources flushes and closes the writer
        // even when a write throws.
        try (BufferedWriter fileWriter = new BufferedWriter(new FileWriter(new File(location)))) {
            fileWriter.write(licenceInfo.getUsername());
            fileWriter.newLine();
            fileWriter.write(licenceInfo.getLicenceKey());
        } catch (IOException exception) {
            logger.warn("Failed to write licence file, " + exception.toString(), exception);
            result = new LicenceWriteResult(false, exception.getMessage());
        }
        return result;
    }

    public LicenceInfo read() {
        LicenceInfo licenceInfo = new LicenceInfo();
        try (BufferedReader reader =  new BufferedReader(new FileReader(new File(location)))) {
            // readLine returns null at the end of the file and the setters ignore null, so a short
            // or empty file leaves the empty defaults in place.
            licenceInfo.setUsername(reader.readLine());
            licenceInfo.setLicenceKey(reader.readLine());
        } catch (FileNotFoundException exception) {
            licenceInfo.setFileMissing(true);
            logger.debug(() -> "Licence file '" + location + "'  does not exist");
        } catch (IOException exception) {
            logger.warn("Failed to read licence file, " + exception, exception);
        }
        return licenceInfo;
    }
}
