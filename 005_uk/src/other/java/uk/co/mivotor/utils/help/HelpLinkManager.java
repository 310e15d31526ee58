package uk.co.mivotor.utils.help;

public final class HelpLinkManager {

    private HelpLinkManager() {

    }

    public static String getHomePage() {
        return "https://www.vendor.example/";
    }

    public static String googleAPIConnectionHelp() {
        return "https://www.vendor.example/resolving-google-analytics-google-search-console-connection-issues/";
    }

    /**
     * Get the download link for the version being used by presuming a certain link structure and substituting certain values.
     *
     * @param defaultLink  Link returned if the platform is not handled.
     * @param linkSchema   Download link schema to be used, with three placeholder areas to put the name prefix,
     *                     the version and the file suffix.
     * @param applicationShortName Name prefix used for Windows and macOS packages.
     * @param deviceShortName Name prefix used for Linux packages.
     * @param currentVersion Version to put into the link.
     * @param sfPlatform Platform to build the link for.
     * @return The download link for the platform.
     */
    public static String getDownloadLink(final String defaultLink, final String linkSchema, 
            final String applicationShortName, final String deviceShortName, 
            final String currentVersion, final SfPlatform sfPlatform) {
        String immediateDownloadLink = defaultLink;
        // Spaces become hyphens and the text is lower-cased, so "1.0 Beta" gives "1.0-beta".
        String formattedVersion = currentVersion.replaceAll(" ", "-").toLowerCase();
        if (sfPlatform == SfPlatform.WINDOWS) {
            // The schema takes three %s arguments in order: name prefix, version, file suffix.
            immediateDownloadLink = String.format(linkSchema, applicationShortName + "-", formattedVersion, ".exe");
        } else if(sfPlatform == SfPlatform.MAC_X86_64) {
            immediateDownloadLink = String.format(linkSchema, applicationShortName + "-", 
                    formattedVersion + "-x86_64", ".dmg");
        } else if(sfPlatform == SfPlatform.MAC_AARCH64) {
            immediateDownloadLink = String.format(linkSchema, applicationShortName + "-", 
                    formattedVersion + "-aarch64", ".dmg");
        } else if(sfPlatform == SfPlatform.LINUX_DEB_INTEL) {
            immediateDownloadLink = String.format(linkSchema, deviceShortName + "_", formattedVersion, "_all.deb");
            // The schema or short names may themselves contain spaces or "Beta", so the whole link
            // is normalised after formatting, not only the version.
            immediateDownloadLink = immediateDownloadLink.replace(" ", "-").replace("Beta", "beta");
        } else if(sfPlatform == SfPlatform.LINUX_DEB_ARM) {
            immediateDownloadLink = String.format(linkSchema, deviceShortName + "_", formattedVersion, "_arm64.deb");
            immediateDownloadLink = immediateDownloadLink.replace(" ", "-").replace("Beta", "beta");
        } else if(sfPlatform == SfPlatform.LINUX_RPM) {
            // RPM names join a pre-release tag to its number with an underscore, so "alpha-2"
            // becomes "alpha_2".
            String rpmFormatted = formattedVersion.replace("alpha-", "alpha_");
            rpmFormatted = rpmFormatted.replace("beta-", "beta_");
            // The separator before the release number depends on the unmodified version:
            // "1.0-beta" gives "1.0-beta_1.x86_64.rpm" and "1.0" gives "1.0-1.x86_64.rpm".
            final String underscoreIf = formattedVersion.contains("alpha") || formattedVersion.contains("beta") ? "_" : "-";
            immediateDownloadLink = String.format(linkSchema, deviceShortName + "-", rpmFormatted, underscoreIf + "1.x86_64.rpm");
        }

        // Platforms not handled above get defaultLink unchanged.
        return immediateDownloadLink;
    }

}
