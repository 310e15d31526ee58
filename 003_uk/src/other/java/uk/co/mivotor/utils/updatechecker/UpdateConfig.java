/*
 * Holds everything an update check needs: app info, the store for check state, the release and
 * beta URLs, and three functions that turn a version string into a link. UpdateCheckTask fetches
 * from the two raw URLs and builds notification links by passing a version such as "20.1 Beta 4"
 * through formatReleaseUrl or formatBetaUrl. All fields are final and set once in the constructor.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import seo.spider.updatecheck.UpdateCheckConfig;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.SingleInstanceChecker;

public final class UpdateConfig {

    private final AppInfo appInfo;
    private final SingleInstanceChecker preferences;
    private final UpdateStore updateStore;
    private final String releaseUrl;
    private final String betaUrl;
    private final String downloadUrl;
    private final UnaryOperator<String> releaseUrlFormatter;
    private final UnaryOperator<String> betaUrlFormatter;
    private final UnaryOperator<String> downloadLinkFormatter;
    private final String versionString;

    public UpdateConfig(AppInfo appInfo,
            SingleInstanceChecker preferences,
            UpdateCheckConfig updateStore,
            String releaseUrl,
            String betaUrl,
            String downloadUrl,
            UnaryOperator<String> releaseUrlFormatter,
            UnaryOperator<String> betaUrlFormatter,
            UnaryOperator<String> downloadLinkFormatter,
            String versionString) {
        this.appInfo = appInfo;
        this.preferences = preferences;
        // An UpdateCheckConfig is stored as the UpdateStore, so it must be assignable to that
        // interface.
        this.updateStore = updateStore;
        this.releaseUrl = releaseUrl;
        this.betaUrl = betaUrl;
        this.downloadUrl = downloadUrl;
        this.releaseUrlFormatter = releaseUrlFormatter;
        this.betaUrlFormatter = betaUrlFormatter;
        this.downloadLinkFormatter = downloadLinkFormatter;
        this.versionString = versionString;
    }

    public final AppInfo getAppInfo() {
        return appInfo;
    }

    public final SingleInstanceChecker getPreferences() {
        return preferences;
    }

    public final UpdateStore getUpdateStore() {
        return updateStore;
    }

    /**
     * The package-private getters and formatBetaUrl are visible only inside updatechecker, where
     * UpdateCheckTask uses them.
     */
    final String getReleaseUrl() {
        return releaseUrl;
    }

    final String getBetaUrl() {
        return betaUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Passes the version through the function given at construction; a null formatter throws
     * NullPointerException here.
     */
    public final String formatReleaseUrl(String version) {
        return releaseUrlFormatter.apply(version);
    }

    final String formatBetaUrl(String version) {
        return betaUrlFormatter.apply(version);
    }

    public final String formatDownloadLink(String version) {
        return downloadLinkFormatter.apply(version);
    }

    public final String getVersionString() {
        return versionString;
    }
}
