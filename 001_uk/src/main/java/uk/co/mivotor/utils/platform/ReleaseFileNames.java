package uk.co.mivotor.utils.platform;

import java.util.Locale;

/**
 * Methods for generating consistent file names across release platforms
 */
public final class ReleaseFileNames {

    /**
     * Gets the name of a release package for the given platform.
     *
     * @param defaultName    The name returned when no platform matches.
     * @param pattern        The release pattern. This is a format string that must contain
     *                       three '%s', which will be inflated with the name prefix, the version, and the
     *                       suffix respectively.
     * @param productName    The name prefix used for Windows and macOS packages.
     * @param internalName   The name prefix used for Linux deb / rpm packages.
     * @param displayVersion The version; spaces become dashes and it is lower-cased.
     * @param platform       The target platform.
     * @return the package file name.
     */
    public static String releaseFileName(String defaultName, String pattern, String productName, String internalName, String displayVersion, Platform2 platform) {
        // spaces become dashes, everything lower case
        displayVersion = displayVersion.replace(" ", "-").toLowerCase(Locale.ROOT);
        // Returned unchanged when platform is null, since every branch compares by identity.
        String fileName = defaultName;

        if (platform == Platform2.WINDOWS_INTEL) {
            fileName = String.format(pattern, productName + "-", displayVersion, ".exe");
        } else if (platform == Platform2.MAC_INTEL) {
            fileName = String.format(pattern, productName + "-", displayVersion + "-x86_64", ".dmg");
        } else if (platform == Platform2.MAC_ARM) {
            fileName = String.format(pattern, productName + "-", displayVersion + "-aarch64", ".dmg");
        } else if (platform == Platform2.LINUX_DEB_INTEL || platform == Platform2.LINUX_DEB_ARM) {
            /*
             * For the whole deb name we need to:
             *  - lower case the 'beta'
             *  - hard-replace spaces with dashes.
             */
            String architecture = platform == Platform2.LINUX_DEB_INTEL ? "amd64" : "arm64";
            fileName = String.format(pattern, internalName + "_", displayVersion, "_"+ architecture + ".deb");
            // displayVersion is already lower-cased with dashes, so these replaces only touch
            // spaces or "Beta" coming from the pattern or internalName.
            fileName = fileName.replace(" ", "-")
                    .replace("Beta", "beta");
        } else if (platform == Platform2.LINUX_RPM_INTEL || platform == Platform2.LINUX_RPM_ARM) {
            /*
             * "alpha-" and "beta-" become "alpha_" and "beta_". Alpha and beta versions are joined to
             * the release number with an underscore, stable versions with a dash.
             */
            String cleanVersion = displayVersion
                    .replace("alpha-", "alpha_")
                    .replace("beta-", "beta_");
            // The joiner is chosen from the version before cleaning, so "1.0 beta 2" gives
            // "1.0-beta_2" joined with "_", while "20.1" is joined with "-".
            String joiner = displayVersion.contains("alpha") || displayVersion.contains("beta") ? "_" : "-";
            String architecture = platform == Platform2.LINUX_RPM_INTEL ? "x86_64" : "aarch64";
            // Example: internal name "app", version "20.1" on Intel gives pattern args "app-",
            // "20.1", "-1.x86_64.rpm".
            fileName = String.format(pattern, internalName + "-", cleanVersion, joiner + "1." +  architecture + ".rpm");
        }
        return fileName;
    }
}
