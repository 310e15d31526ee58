/*
 * Builds the version-check, release-notes and installer download addresses for the analyser. The
 * stable and beta download variants differ only in template, and both target the platform detected
 * at call time.
 */
package uk.co.mivotor.analyser.d;

import java.text.MessageFormat;

import uk.co.mivotor.utils.w.Platform;
import uk.co.mivotor.utils.w.PlatformDetector;
import uk.co.mivotor.utils.w.InstallerFileNames;

public final class DownloadUrls {

    private static final String CHECK_UPDATES_TEMPLATE =
            "https://www.acme.example/log-file-analyser/check-updates/?version=%s";

    /**
     * The version string is inserted as it stands, with no encoding.
     */
    public static String checkUpdateUrl(final String appVersion) {
        return String.format(CHECK_UPDATES_TEMPLATE, appVersion);
    }

    private static final String DOWNLOAD_URL_TEMPLATE =
            "https://download.acme.example/products/log-file-analyser/%s%s%s";

    private static final String BETA_DOWNLOAD_URL_TEMPLATE =
            "https://download.acme.example/products/log-file-analyser/beta/%s%s%s";

    public static String downloadUrl(final String appVersion) {
        return buildUrl(DOWNLOAD_URL_TEMPLATE, appVersion, PlatformDetector.platform());
    }

    public static String betaDownloadUrl(final String appVersion) {
        return buildUrl(BETA_DOWNLOAD_URL_TEMPLATE, appVersion, PlatformDetector.platform());
    }

    /**
     * The result comes from InstallerFileNames.fileName, given the chosen template, the fixed
     * product names, the version and the platform.
     */
    private static String buildUrl(final String downloadUrlTemplate,
                                   final String appVersion,
                                   final Platform platform) {
        return InstallerFileNames.fileName(
                CHECK_UPDATES_TEMPLATE,
                downloadUrlTemplate,
                "AcmeLogFileAnalyser",
                "acmelogfileanalyser",
                appVersion,
                platform
        );
    }

    public static String releaseNotesUrl(final String appVersion) {
        // Splitting with limit 2 keeps only the text before the first dot. For example, "4.1.2"
        // gives "4", and a version with no dot gives the whole string.
        final String majorVersion = appVersion.split("\\.", 2)[0];
        return MessageFormat.format(
                "https://www.acme.example/log-file-analyser-{0}-0/#{1}",
                majorVersion,
                appVersion
        );
    }
}
