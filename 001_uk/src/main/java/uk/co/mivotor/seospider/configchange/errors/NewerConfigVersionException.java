/*
 * Reports a config whose version is newer than the running spider. The message is a translated
 * text filled with both version strings and the check-updates URL for the current project version.
 */
package uk.co.mivotor.seospider.configchange.errors;

import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class NewerConfigVersionException extends Exception
{
	public NewerConfigVersionException(SoftwareVersion configVersion, SoftwareVersion spiderVersion)
	{
		super(Messages.translate("dialog.loadfailure.newer_config_version", configVersion.toVersionString(),
				spiderVersion.toVersionString(), SiteUrls.getCheckUpdatesUrl(ProjectProperties.getInstance().getVersion())));
	}
}
