/*
 * Passes crawl control commands between processes through two properties files in an instance
 * directory. The request file holds a Phase command plus the requester's id, pid, time and a
 * post-crawl flag; the response file holds a ControlResult status and a reason. Writers build an
 * unloaded file, set keys and save. Readers load a file only if it exists and parse its enum key
 * first: a missing or unrecognised value yields an empty result, and any other absent key falls
 * back to a default.
 */
package uk.co.mivotor.seospider.project;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;

/**
 * Request and response files used to control a crawl from another process.
 */
final class CrawlControlFile extends PropertiesSettings {
  private static final Logger log = LogManager.getLogger(CrawlControlFile.class);

  /**
   * Writers pass read as false so nothing is loaded before their keys are set; readers pass true
   * so the getters see the file's contents.
   */
  private CrawlControlFile(String instanceDirPath, String controlFileName, boolean read) {
    super(instanceDirPath, controlFileName, SaveMode.NO_SAVE);
    if (read) {
      load();
    }
  }

  /**
   * The key names written here must match those read in parseRequest, or a round trip loses the
   * field, for example requestedTime carries startedAt.
   */
  static void writeRequest(String instanceDirPath, ControlRequest request) {
    CrawlControlFile file = openFile(instanceDirPath, "sf_control_request");
    file.setString("command", request.kind().name());
    file.setString("requesterUuid", request.instance());
    file.setString("requesterPid", request.pid());
    file.setLong("requestedTime", request.startedAt());
    file.setBoolean("completePostCrawlActions", request.force());
    file.save();
  }

  static Optional<ControlRequest> readRequest(String instanceDirPath) {
    return openIfExists(instanceDirPath, "sf_control_request").flatMap(CrawlControlFile::parseRequest);
  }

  static void writeResponse(String instanceDirPath, Outcome outcome) {
    CrawlControlFile file = openFile(instanceDirPath, "sf_control_response");
    file.setString("status", outcome.status().name());
    // A null message is stored as an empty string, and parseResponse also turns a missing reason
    // into an empty string, so readers can never tell the two apart.
    file.setString("reason", outcome.message() == null ? "" : outcome.message());
    file.save();
  }

  static Optional<Outcome> readResponse(String instanceDirPath) {
    return openIfExists(instanceDirPath, "sf_control_response")
        .flatMap(CrawlControlFile::parseResponse);
  }

  /**
   * When the loaded file reports isNewFile, it is deleted and treated as absent. Otherwise the
   * file is kept on disk after reading.
   */
  private static Optional<CrawlControlFile> openIfExists(String instanceDirPath, String filename) {
    String path = FileUtils2.buildPath(instanceDirPath, filename);
    Optional<CrawlControlFile> result = Optional.empty();
    if (FileUtils2.fileExists(path)) {
      CrawlControlFile file = new CrawlControlFile(instanceDirPath, filename, true);
      if (file.isNewFile()) {
        FileUtils2.forceDelete(path);
      } else {
        result = Optional.of(file);
      }
    }
    return result;
  }

  private static CrawlControlFile openFile(String instanceDirPath, String filename) {
    return new CrawlControlFile(instanceDirPath, filename, false);
  }

  /**
   * Empty when the command key is absent or not the exact name of a Phase constant; otherwise a
   * missing pid or uuid becomes an empty string, time becomes 0 and the flag becomes false.
   */
  private Optional<ControlRequest> parseRequest() {
    return getString("command")
        .flatMap(s -> parseEnum(Phase.class, s))
        .map(
            command ->
                new ControlRequest(
                    command,
                    getString("requesterUuid").orElse(""),
                    getString("requesterPid").orElse(""),
                    getLong("requestedTime").orElse(0L),
                    getBoolean("completePostCrawlActions").orElse(false)));
  }

  private Optional<Outcome> parseResponse() {
    return getString("status")
        .flatMap(s -> parseEnum(ControlResult.class, s))
        .map(
            status ->
                new Outcome(
                    status,
                    getString("reason").orElse("")));
  }

  /**
   * Enum.valueOf needs the exact, case-sensitive constant name, so a value such as a lower-case
   * name is logged and returned as empty instead of throwing.
   */
  private static <E extends Enum<E>> Optional<E> parseEnum(Class<E> type, String value) {
    Optional<E> result = Optional.empty();
    try {
      result = Optional.of(Enum.valueOf(type, value));
    } catch (IllegalArgumentException e) {
      log.warn("Ignoring unknown crawl control {} {}", type.getSimpleName(), value);
    }
    return result;
  }

  /**
   * No defaults are registered, so every absent key is handled by the orElse calls in the parse
   * methods.
   */
  @Override
  protected void setDefaults() {}
}
