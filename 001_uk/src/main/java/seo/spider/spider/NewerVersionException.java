/*
 * Load failure raised for data from a newer software version, whose message names both versions
 * and links to the update check page for the running version.
 */
package seo.spider.spider;

import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Load failure caused by a newer software version.
 */
public final class NewerVersionException extends SpiderException {

    public NewerVersionException(SoftwareVersion startedVersion, SoftwareVersion latestVersion) {
        // The message is translated once, at construction, and SpiderException.toString returns it
        // unchanged.
        super(Messages.translate("dialog.loadfailure.newerversion",
                startedVersion.toVersionString(), latestVersion.toVersionString(), SiteUrls.getCheckUpdatesUrl(ProjectProperties.getInstance().getVersion())));
    }

}
