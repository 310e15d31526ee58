package uk.co.mivotor.utils.d;

import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.utils.w.Platform;
import uk.co.mivotor.utils.w.PlatformDetector;

/**
 * Return an instance of the correct {@link AppUpdater} for the current platform.
 */
public final class AppUpdaterFactory
{
    /**
     * Returns an {@link AppUpdater} for the supplied parameters.
     *
     * @param aStage the stage
     * @param aAppSupplier the app supplier
     * @param aUpdateInfo the update we are installing
     * @return the appropriate {@link AppUpdater} implementation
     */
    public static AppUpdater create(final Window aStage,
                                    final Supplier aAppSupplier,
                                    final uk.co.mivotor.utils.updatechecker.UpdateCheckerContext aUpdateInfo)
    {
        // PlatformDetector.platform is evaluated again in the default branch for the error message.
        return switch (PlatformDetector.platform())
        {
        case WINDOWS_INTEL    -> new WindowsAppUpdater(aStage, aUpdateInfo);
        // Both Mac architectures share one updater; CPU differences are not handled here.
        case MAC_ARM, MAC_INTEL -> new MacAppUpdater(aStage, aAppSupplier, aUpdateInfo);
        case LINUX_DEB_INTEL, LINUX_DEB_ARM, LINUX_RPM_INTEL, LINUX_RPM_ARM -> new UnsupportedPlatformUpdater(aStage, aUpdateInfo);
        // Any platform not listed, including Windows on ARM, fails here rather than getting an
        // updater.
        default -> throw new IllegalArgumentException("Unsupported platform " + PlatformDetector.platform());
        };
    }
}
