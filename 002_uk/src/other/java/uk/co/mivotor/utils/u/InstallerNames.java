package uk.co.mivotor.utils.u;

import static java.lang.String.format;

/** Helper for naming installer files.*/
public final class InstallerNames {

  /**
   * Return a name suitable for the current platform to be used as the download name for the installer.
   *
   * @param fileNamePattern  the name returned if the platform is not handled.
   * @param versionString  the format pattern, filled in with the name prefix, the version and the suffix.
   * @param productName  the name used in Windows and macOS file names.
   * @param distributionName  the name used in Linux package file names.
   * @param version  the version; spaces are replaced with "-" and it is lowercased.
   * @param platform  the platform
   */
  public static String fileName(final String fileNamePattern,
                                final String versionString,
                                final String productName,
                                final String distributionName,
                                final String version,
                                final Platform platform) {

    // For example "18.0 Beta 5" becomes "18.0-beta-5".
    final String ver = version.replaceAll(" ", "-").toLowerCase();
    // Returned unchanged when the platform matches no branch, including null.
    String fileName = fileNamePattern;
    if (platform == Platform.WINDOWS) {
      fileName = format(versionString, productName + "-", ver, ".exe");
    } else if (platform == Platform.MAC_X86_64) {
      fileName = format(versionString, productName + "-", ver + "-x86_64", ".dmg");
    } else if (platform == Platform.MAC_AARCH64) {
      fileName = format(versionString, productName + "-", ver + "-aarch64", ".dmg");
    } else if (platform == Platform.LINUX_DEB_INTEL) {
      // The Debian name uses "_" as separator, and spaces and "Beta" in the product name are fixed
      // after formatting.
      fileName = format(versionString, distributionName + "_", ver, "_all.deb");
      fileName = fileName.replace(" ", "-").replace("Beta", "beta");
    } else if (platform == Platform.LINUX_DEB_ARM) {
      fileName = format(versionString, distributionName + "_", ver, "_arm64.deb");
      fileName = fileName.replace(" ", "-").replace("Beta", "beta");
    } else if (platform == Platform.LINUX_RPM) {
      // For example "18.0-beta-5" becomes "18.0-beta_5" and the suffix becomes "_1.x86_64.rpm".
      final String rpmVersion = ver.replace("alpha-", "alpha_").replace("beta-", "beta_");
      // Release versions use "-" before the package release number, pre-releases use "_".
      final String separator = ver.contains("alpha") || ver.contains("beta") ? "_" : "-";
      fileName = format(versionString, distributionName + "-", rpmVersion, separator + "1.x86_64.rpm");
    }
    return fileName;
  }
}
