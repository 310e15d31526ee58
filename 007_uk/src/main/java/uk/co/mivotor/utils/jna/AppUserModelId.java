/*
 * Sets the process's explicit AppUserModelID through ShellAppUserModelId, but only on Windows with
 * an os.version of at least 6.1; on anything else the call does nothing.
 */
package uk.co.mivotor.utils.jna;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class AppUserModelId
{
	/**
	 * Parsed once, when the class loads.
	 */
	private static final SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));

	public static void setAppUserModelId(String appUserModelId)
	{
		if(isSupported())
		{
			ShellAppUserModelId.set(appUserModelId);
		}
	}

	private static boolean isSupported()
	{
		return SystemUtils.IS_OS_WINDOWS && !osVersion.isOlderThan(new SoftwareVersion("6.1"));
	}
}
