/*
 * Picks the updater implementation for the current platform. Windows and both Mac architectures
 * get real updaters, the Linux package variants get an unsupported-platform dialog, and any other
 * platform is rejected.
 */
package uk.co.mivotor.utils.appupdater2;

import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updater.AbstractAppUpdater;
import uk.co.mivotor.utils.updater.MacAppUpdater;
import uk.co.mivotor.utils.updater.WindowsUpdater;

public final class AppUpdaterFactory
{

	/**
	 * The raw Supplier is passed where MacAppUpdater expects a Supplier of ApplicationRestarter,
	 * hence the suppressed unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	public static AbstractAppUpdater create(Window appWindow, Supplier appPathSupplier, UpdateConfig updateConfig)
	{
		switch (PlatformDetector.currentPlatform())
		{
			case WINDOWS_INTEL:
				return new WindowsUpdater(appWindow, updateConfig);
			case MAC_ARM:
			case MAC_INTEL:
				return new MacAppUpdater(appWindow, appPathSupplier, updateConfig);
			// The Linux packages cannot self-update here, so they get a dialog instead of an
			// updater.
			case LINUX_DEB_INTEL:
			case LINUX_DEB_ARM:
			case LINUX_RPM_INTEL:
				return new UnsupportedPlatformDialog(appWindow, updateConfig);
			// Any platform not listed above fails immediately, with the platform named in the
			// message.
			default:
				throw new IllegalArgumentException("Unsupported platform " + PlatformDetector.currentPlatform());
		}
	}
}
