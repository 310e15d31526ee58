/*
 * Stores a licence in licence.txt under a given directory as two lines, the username and then the
 * key. write reports failure through a LicenceWriteResult instead of throwing. read always returns
 * a LicenceInfo and flags only a missing file, which lets callers tell a MISSING licence from an
 * INVALID one.
 */
package uk.co.mivotor.utils.licencing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Reads / writes the licence.txt file holding the licence username and key. */
public class LicenceFile {

  private static final Logger LOGGER = LogManager.getLogger(LicenceFile.class.getName());
  public static final String LICENCE_FILE_NAME = "licence.txt";

  private final Path mLocation;

  public LicenceFile(final Path path) {
    mLocation = path.resolve(LICENCE_FILE_NAME);
  }

  public Path getLocation() {
    return mLocation;
  }

  /**
   * Attempts to write the licence file.
   *
   * @param inf Licence info to write
   * @return The result of the write, with an error message on failure.
   */
  public LicenceWriteResult write(final LicenceInfo inf) {

    // Starts as success with an empty message and is replaced only when opening, writing or
    // closing the file throws.
    LicenceWriteResult retVal = new LicenceWriteResult(true, "");
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(mLocation.toFile()))){
      writer.write(inf.getUsername());
      writer.newLine();
      // The key is written without a trailing newline.
      writer.write(inf.getLicenceKey());
    } catch (IOException e) {
      LOGGER.warn("Failed to write licence file, " + e.toString(), e);
      retVal = new LicenceWriteResult(false, e.getMessage());
    }
    return retVal;
  }

  public LicenceInfo read() {
    LicenceInfo info = new LicenceInfo();
    try (BufferedReader reader = new BufferedReader(new FileReader(mLocation.toFile()))){
      // readLine returns null for lines that are absent and the setters ignore null, so a short or
      // empty file keeps the empty defaults.
      info.setUsername(reader.readLine());
      info.setLicenceKey(reader.readLine());
    } catch (FileNotFoundException fnfe) {
      info.setFileMissing(true);
      LOGGER.debug(() -> "Licence file '" + mLocation +  "'  does not exist");
    } catch (IOException e) {
      LOGGER.warn("Failed to read licence file, " + e, e);
    }
    return info;
  }
}
