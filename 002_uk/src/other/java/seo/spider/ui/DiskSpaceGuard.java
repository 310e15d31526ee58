package seo.spider.ui;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks the available disk space at the data path and the destination storage used by the crawl
 * config. If either storage is running low then prompts the user, and calls the {@code handler}
 * when the check ends in exiting.
 */
public abstract class DiskSpaceGuard {
  private static final Logger LOG = LogManager.getLogger(DiskSpaceGuard.class);

  private final seo.spider.config.a.id185793919 config;
  private final Path path;
  private final uk.co.mivotor.utils.O.id142006137 handler;

  /**
   * @param config the config holding the storage settings for crawl data
   * @param path the location whose usable disk space is checked
   * @param handler the handler to be invoked when the check ends in exiting
   */
  protected DiskSpaceGuard(
      seo.spider.config.a.id185793919 config,
      Path path,
      uk.co.mivotor.utils.O.id142006137 handler) {
    this.config = config;
    this.path = path;
    this.handler = handler;
  }

  /**
   * Check disk space using the info passed to the constructor. Will call {@link #promptMemoryMode
   * promptMemoryMode} if disk space is running low, and {@link #promptSaveChoice promptSaveChoice}
   * if the available space on the storage location used by the crawl config is low.
   */
  public final void checkDiskSpace() {
    // The comparison is in bytes, since File.getUsableSpace returns a byte count; it returns 0 if
    // the path does not name an existing location, so a missing path is treated as low space.
    var usableSpace = path.toFile().getUsableSpace();
    if (usableSpace < seo.spider.spider.id649765253.id1986286646) {
      var proceed =
          promptMemoryMode(
              uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                  "dialog.disk.insufficientspace.message",
                  uk.co.mivotor.utils.utils.id1500234459.id1986286646(
                      seo.spider.spider.id649765253.id1986286646),
                  uk.co.mivotor.utils.utils.id1500234459.id1986286646(usableSpace),
                  path));

      // Whichever the user picks, the handler runs afterwards, so a low local disk always ends in
      // exiting; the choice only decides whether the storage mode is set to MEMORY first.
      if (proceed) {
        LOG.info("Switching to memory mode and exiting.");
        config.id1986286646(seo.spider.config.id1491090013.MEMORY);
      } else {
        LOG.info("Exiting without switching to memory mode.");
      }

      handler.id1986286646();
    } else {
      // Local disk space is sufficient, check the target storage
      if (config.id406866189()) {
        var target = config.id();
        if (target.id406866189()) {
          var proceed = promptSaveChoice(target.id());
          // Declining here exits through the handler, while accepting calls into the config and
          // returns without exiting.
          if (proceed) {
            config.id234677204();
          } else {
            handler.id1986286646();
          }
        }
      }
    }
  }

  /**
   * Called if the local disk space is too low to store crawl data.
   *
   * @param message the message the user should be shown in the UI, prompting them to decided
   *     whether to switch to using memory as the data storage mode or to exit.
   * @return true if the user decided to continue by storing data in memory
   */
  protected abstract boolean promptMemoryMode(String message);

  /**
   * Called if the storage that the crawl config would use to save crawl data to is running low.
   *
   * @param location a string describing the location or device that has run low of disk space
   * @return true if the user decided to continue by saving the data to {@code location}, or false
   *     if they decided to exit
   */
  protected abstract boolean promptSaveChoice(String location);
}
