/*
 * Signals that a configuration file came from a newer version than the running software. The
 * message is filled from a translated template with both version strings and the update-check URL
 * for the current build channel.
 */
package uk.co.mivotor.seospider.config.errors;

import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class NewerConfigVersionException extends Exception {

    public NewerConfigVersionException(SoftwareVersion fileVersion, SoftwareVersion softwareVersion) {
        super(Messages.format("dialog.loadfailure.newer_config_version", fileVersion.getVersionString(), softwareVersion.getVersionString(),
                WebsiteUrls.getCheckUpdatesUrl(BuildInfoProvider.getInstance().getChannel())));
    }
}
