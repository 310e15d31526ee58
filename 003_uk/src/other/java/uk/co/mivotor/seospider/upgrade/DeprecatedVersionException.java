/*
 * Exception for a crawl file whose version cannot be read; its translated message takes this
 * version's string first, then the file's.
 */
package uk.co.mivotor.seospider.upgrade;

import seo.spider.spider.SpiderException;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class DeprecatedVersionException extends SpiderException {
  DeprecatedVersionException(SoftwareVersion readFileVersion, SoftwareVersion thisVersion) {
    super(
        Messages.format(
            "dialog.disk.read.deprecated_version", thisVersion.getVersionString(), readFileVersion.getVersionString()));
  }
}
