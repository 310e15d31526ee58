package uk.co.mivotor.utils.updatechecker;

import uk.co.mivotor.utils.build.BuildInfoProvider;

/**
 * Utility to get the current app version.
 */
public final class CurrentVersion {

    public static SoftwareVersion getCurrentVersion() {
        // Throws IllegalArgumentException if the build version does not match the expected
        // pattern.
        return new SoftwareVersion(BuildInfoProvider.get().getVersion());
    }
}
