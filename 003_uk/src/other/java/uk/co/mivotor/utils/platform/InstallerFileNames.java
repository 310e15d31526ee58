/*
 * Builds an installer file name for one target platform by filling a format string with three
 * values: a name prefix, a normalised version and a platform suffix. Windows and macOS use
 * appName; Linux packages use linuxAppName with the separator their package type expects. A null
 * platform matches no branch, so downloadFilenameFormat is returned unformatted.
 */
package uk.co.mivotor.utils.platform;

public final class InstallerFileNames {

    public static String buildFileName(String downloadFilenameFormat, String installerFilenameFormat, String appName, String linuxAppName, String versionName, Platform2 platform2) {
        // Spaces become hyphens and letters go lower case, so "20.1 Beta 3" becomes "20.1-beta-3";
        // a null versionName throws NullPointerException here.
        String sanitisedVersionName = versionName.replaceAll(" ", "-").toLowerCase();
        String installerFileName = downloadFilenameFormat;
        if (platform2 == Platform2.WINDOWS) {
            installerFileName = String.format(installerFilenameFormat, appName + "-", sanitisedVersionName, ".exe");
        } else if (platform2 == Platform2.MAC_X86_64) {
            installerFileName = String.format(installerFilenameFormat, appName + "-", sanitisedVersionName + "-x86_64", ".dmg");
        } else if (platform2 == Platform2.MAC_AARCH64) {
            installerFileName = String.format(installerFilenameFormat, appName + "-", sanitisedVersionName + "-aarch64", ".dmg");
        } else if (platform2 == Platform2.LINUX_DEB_INTEL) {
            installerFileName = String.format(installerFilenameFormat, linuxAppName + "_", sanitisedVersionName, "_all.deb").replace(" ", "-").replace("Beta", "beta");
        } else if (platform2 == Platform2.LINUX_DEB_ARM) {
            installerFileName = String.format(installerFilenameFormat, linuxAppName + "_", sanitisedVersionName, "_arm64.deb").replace(" ", "-").replace("Beta", "beta");
        } else if (platform2 == Platform2.LINUX_RPM) {
            String sanitisedVersion = sanitisedVersionName.replace("alpha-", "alpha_").replace("beta-", "beta_");
            // A pre-release gets "_1.x86_64.rpm" and a release gets "-1.x86_64.rpm": "20.1-beta-3"
            // fills "20.1-beta_3" and "_1.x86_64.rpm", while "20.1" fills "20.1" and
            // "-1.x86_64.rpm".
            String packageNameSuffix = sanitisedVersionName.contains("alpha") || sanitisedVersionName.contains("beta") ? "_" : "-";
            installerFileName = String.format(installerFilenameFormat, linuxAppName + "-", sanitisedVersion, packageNameSuffix + "1.x86_64.rpm");
        }
        return installerFileName;
    }
}
