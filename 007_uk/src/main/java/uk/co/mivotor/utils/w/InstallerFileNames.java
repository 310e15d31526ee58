/*
 * Builds the installer file name for a release version and target platform. It fills a three-slot
 * format with a prefix, a version and a trailing part holding the extension.
 */
package uk.co.mivotor.utils.w;

public final class InstallerFileNames {

  public static String fileName(String defValue, String format, String fileNamePrefix, String linuxPrefix,
                                String versionNumber, Platform platform) {
    // Spaces become dashes and the text is lowercased, so "20.1 Beta 2" becomes "20.1-beta-2".
    String version = versionNumber.replace(" ", "-").toLowerCase();
    // Every Platform constant has a branch below, so defValue comes back only when platform is
    // null.
    String result = defValue;
    if (platform == Platform.WINDOWS_INTEL) {
      result = String.format(format, fileNamePrefix + "-", version, ".exe");
    }
    else if (platform == Platform.MAC_INTEL) {
      result = String.format(format, fileNamePrefix + "-", version + "-x86_64", ".dmg");
    }
    else if (platform == Platform.MAC_ARM) {
      result = String.format(format, fileNamePrefix + "-", version + "-aarch64", ".dmg");
    }
    else if (platform == Platform.LINUX_DEB_INTEL || platform == Platform.LINUX_DEB_ARM) {
      String architecture = (platform == Platform.LINUX_DEB_INTEL) ? "amd64" : "arm64";
      result = String.format(format, linuxPrefix + "_", version, "_" + architecture + ".deb");
      // This runs on the whole formatted name, so it also changes spaces or "Beta" in linuxPrefix
      // and in the format text.
      result = result.replace(" ", "-").replace("Beta", "beta");
    }
    else if (platform == Platform.LINUX_RPM_INTEL || platform == Platform.LINUX_RPM_ARM) {
      // With "20.1-beta-2" this gives "20.1-beta_2" and separator "_", so format "%s%s%s" with
      // prefix "tool" yields "tool-20.1-beta_2_1.x86_64.rpm". A plain "20.1" yields
      // "tool-20.1-1.x86_64.rpm".
      String rpmVersion = version.replace("alpha-", "alpha_").replace("beta-", "beta_");
      String seperator = (version.contains("alpha") || version.contains("beta")) ? "_" : "-";
      String architecture = (platform == Platform.LINUX_RPM_INTEL) ? "x86_64" : "aarch64";
      result = String.format(format, linuxPrefix + "-", rpmVersion, seperator + "1." + architecture + ".rpm");
    }
    return result;
  }

}
