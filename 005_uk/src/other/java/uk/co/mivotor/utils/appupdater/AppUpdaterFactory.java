/*
 * Picks the AppUpdater implementation for the platform that SfPlatformUtils reports. Windows gets
 * the installer-running updater. Both Mac builds get a MacAppUpdater, which also receives the
 * restarter supplier. The two Debian builds and the RPM build get an updater that reports updates
 * as unsupported. Any other platform value throws IllegalArgumentException, whose message derives
 * the platform a second time.
 */
package uk.co.mivotor.utils.appupdater;

import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.utils.help.SfPlatformUtils;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.utils.AppRestarter;

/**
 * Creates app updater matching current platform.
 */
public final class AppUpdaterFactory
{
	//--------------------------------------------------------------------------
	// Constructors.
	//--------------------------------------------------------------------------
	private AppUpdaterFactory()
	{
		// Do not instantiate static class
	}

	//--------------------------------------------------------------------------
	// Operations.
	//--------------------------------------------------------------------------
	public static AppUpdater create(Window parentWindow, Supplier<AppRestarter> appRestarterSupplier,
		UpdateCheckerConfig config)
	{
		return switch (SfPlatformUtils.deriveSfPlatform())
		{
			case WINDOWS:
				yield new WindowsAppUpdater(parentWindow, config);

			case LINUX_DEB_INTEL:
			case LINUX_DEB_ARM:
			case LINUX_RPM:
				yield new UnsupportedPlatformAppUpdater(parentWindow, config);

			case MAC_X86_64:
			case MAC_AARCH64:
				yield new MacAppUpdater(parentWindow, appRestarterSupplier, config);

			default:
				throw new IllegalArgumentException("Unsupported platform " + SfPlatformUtils.deriveSfPlatform());
		};
	}
}
