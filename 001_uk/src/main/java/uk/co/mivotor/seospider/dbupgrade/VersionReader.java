/*
 * Reads the version a crawl stream was saved with and accepts it only when it falls between
 * CrawlFileOpener.BASE_VERSION and the running version.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.ObjectInputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.NewerVersionException;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

final class VersionReader {
  private static final Logger LOG = LogManager.getLogger(VersionReader.class);

  private VersionReader() {}

  @SneakyThrows
  static SoftwareVersion readVersion(ObjectInputStream ois, DiskUnzipEvents unzipEvents) {
    unzipEvents.readProgressUpdate(
        new Progress(Messages.translate("dialog.readingfile.version")));

    // The version is stored as a double and is turned into a SoftwareVersion through its
    // Double.toString text.
    final double version = ois.readDouble();

    SoftwareVersion softwareVersion = new SoftwareVersion(Double.toString(version));
    LOG.info("Reading file stored by version {}", softwareVersion);
    final SoftwareVersion current = CurrentVersion.current();
    // A base below BASE_VERSION throws DeprecatedVersionException, and a base above the running
    // version throws NewerVersionException; both escape unchecked through SneakyThrows.
    if (softwareVersion.isLowerBaseThan(CrawlFileOpener.BASE_VERSION)) {
      throw new DeprecatedVersionException(softwareVersion, CrawlFileOpener.BASE_VERSION);
    } else if (current.isLowerBaseThan(softwareVersion)) {
      throw new NewerVersionException(softwareVersion, current);
    } else {
      return softwareVersion;
    }
  }
}
