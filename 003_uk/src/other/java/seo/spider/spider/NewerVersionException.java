/*
 * Carries a localized message built from the dialog.loadfailure.newerversion key. The message
 * quotes the installed and newer version strings and the update-check URL for this build's product
 * id.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import seo.spider.urls.WebsiteUrls;

public final class NewerVersionException extends SpiderException {

  public NewerVersionException(final SoftwareVersion installedVersion, final SoftwareVersion newerVersion) {
    super(Messages.format("dialog.loadfailure.newerversion",
        installedVersion.getVersionString(),
        newerVersion.getVersionString(),
        WebsiteUrls.getCheckUpdatesUrl(BuildInfoProvider.getInstance().getProductId()))
    );
  }
}
