/*
 * Chooses the updater for the platform that PlatformDetector reports. Windows Intel gets
 * WindowsUpdater, and both Mac variants get MacAppUpdater, the only one given the install-location
 * supplier. The four Linux package variants get UnsupportedPlatformUpdater, whose validation
 * always fails.
 */
package uk.co.mivotor.utils.updater;

import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.CommandRunner;

public final class UpdaterFactory {

    public static AbstractAppUpdater create(
        final Window ownerWindow,
        final Supplier<CommandRunner> installLocation,
        final UpdateConfig updateInfo
    ) {
        return switch (PlatformDetector.currentPlatform()) {
            case WINDOWS_INTEL -> new WindowsUpdater(ownerWindow, updateInfo);
            case MAC_ARM, MAC_INTEL ->
                new MacAppUpdater(ownerWindow, installLocation, updateInfo);
            case LINUX_DEB_INTEL,
                    LINUX_DEB_ARM,
                    LINUX_RPM_INTEL,
                    LINUX_RPM_ARM ->
                new UnsupportedPlatformUpdater(ownerWindow, updateInfo);
            // Any other platform value throws IllegalArgumentException instead of returning an
            // updater.
            default -> throw new IllegalArgumentException("Unsupported platform "
                + PlatformDetector.currentPlatform());
        };
    }
}
