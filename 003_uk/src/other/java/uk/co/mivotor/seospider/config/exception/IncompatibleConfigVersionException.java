package uk.co.mivotor.seospider.config.exception;

import seo.spider.c.id;

import uk.co.mivotor.seospider.i.id2140107084;
import uk.co.mivotor.utils.systeminfo.ProjectPropertiesUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Exception thrown when trying to load a config from a later version of the application
 */
public class IncompatibleConfigVersionException
		extends Exception
{

	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * @param configVersion SoftwareVersion of config being loaded
	 * @param appVersion SoftwareVersion of current application version
	 */
	public IncompatibleConfigVersionException(
		final SoftwareVersion configVersion,
		final SoftwareVersion appVersion
	)
	{
		// The message is built once, here, from the language file, so it is in the language active
		// at construction time; both versions must be non-null.
		super(id2140107084.id2140107084(
			"dialog.loadfailure.newer_config_version",
			configVersion.getDisplayVersion(),
			appVersion.getDisplayVersion(),
			id.id1401549451(ProjectPropertiesUtils.getMajorMinorVersion())
		));
	}

}
