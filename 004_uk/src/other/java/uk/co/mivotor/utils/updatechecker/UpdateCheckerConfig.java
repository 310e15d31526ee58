/*
 * Holds fixed settings for an update check: system info, stored update settings, release and beta
 * URLs, and two functions that build download links from a version string. Fields are set once in
 * the constructor and read through package-private final getters.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.utils.SystemInfo;

public class UpdateCheckerConfig {

    private final SystemInfo systemInfo;
    private final UpdateSettings dataAccess;
    private final String releaseUrl;
    private final String betaUrl;
    private final UnaryOperator<String> releaseDownloadLinkMapper;
    private final UnaryOperator<String> betaDownloadLinkMapper;

    /**
     * The mappers turn a display version such as "11.0 Beta 2" into a download link.
     */
    public UpdateCheckerConfig(SystemInfo systemInfo, UpdateSettings dataAccess, String releaseUrl, String betaUrl, UnaryOperator<String> releaseDownloadLinkMapper, UnaryOperator<String> betaDownloadLinkMapper) {
        // Arguments are stored as given with no null checks, so a null mapper only fails, with a
        // NullPointerException, when its download link getter is called.
        this.systemInfo = systemInfo;
        this.dataAccess = dataAccess;
        this.releaseUrl = releaseUrl;
        this.betaUrl = betaUrl;
        this.releaseDownloadLinkMapper = releaseDownloadLinkMapper;
        this.betaDownloadLinkMapper = betaDownloadLinkMapper;
    }

    final SystemInfo getSystemInfo() {
        return systemInfo;
    }

    final UpdateSettings getDataAccess() {
        return dataAccess;
    }

    final String getReleaseUrl() {
        return releaseUrl;
    }

    final String getBetaUrl() {
        return betaUrl;
    }

    /**
     * The version string goes to the mapper unchanged, so the link's form rests wholly on the
     * supplied function.
     */
    final String getReleaseDownloadLink(String version) {
        return releaseDownloadLinkMapper.apply(version);
    }

    final String getBetaDownloadLink(String version) {
        return betaDownloadLinkMapper.apply(version);
    }
}
