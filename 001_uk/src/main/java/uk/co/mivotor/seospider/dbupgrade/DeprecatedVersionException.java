/*
 * Signals a crawl saved by a version below the supported base. The translated message receives the
 * base version first and the file's version second, both as version strings.
 */
package uk.co.mivotor.seospider.dbupgrade;

import seo.spider.spider.SpiderException;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class DeprecatedVersionException extends SpiderException {

  DeprecatedVersionException(SoftwareVersion fileVersion, SoftwareVersion baseVersion) {
    super(
        Messages.translate(
            "dialog.disk.read.deprecated_version",
            baseVersion.toVersionString(),
            fileVersion.toVersionString()));
  }
}
