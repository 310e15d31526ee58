/*
 * Immutable bundle of what an update checker needs: app info, a OneInstanceChecker, persisted
 * check state, the release and beta check URLs, a version check name, an update message, and three
 * functions that turn a version string into a URL. All fields are set once in the constructor and
 * only read afterwards. The URL functions are applied on every getter call rather than
 * precomputed, so each result depends only on the version string passed in.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.AppInfo;

public final class UpdateCheckerContext {
  private final AppInfo appInfo;
  private final OneInstanceChecker preferences;
  private final UpdateCheckState state;

  private final String releaseCheckUrl;
  private final String betaCheckUrl;
  private final String versionCheckName;
  /**
   * Maps a version string to a release download URL; the constructor fills it from the
   * downloadUrlFn argument.
   */
  private final UnaryOperator<String> releaseDownloadUrlFn; // version -> Url
  private final UnaryOperator<String> betaDownloadUrlFn;
  private final UnaryOperator<String> downloadPageUrlFn;
  private final String updateMessage;

  /**
   * The state argument is typed as WorkspaceSettings but stored in an UpdateCheckState field, so
   * for this to compile that type must implement UpdateCheckState.
   */
  public UpdateCheckerContext(final AppInfo appInfo,
      final OneInstanceChecker preferences,
      final uk.co.mivotor.analyser.workspace.WorkspaceSettings state,
      final String releaseCheckUrl,
      final String betaCheckUrl,
      final String versionCheckName,
      final UnaryOperator<String> downloadUrlFn,
      final UnaryOperator<String> betaDownloadUrlFn,
      final UnaryOperator<String> downloadPageUrlFn,
      final String updateMessage) {

    this.appInfo = appInfo;
    this.preferences = preferences;
    this.state = state;
    this.releaseCheckUrl = releaseCheckUrl;
    this.betaCheckUrl = betaCheckUrl;
    this.versionCheckName = versionCheckName;
    this.releaseDownloadUrlFn = downloadUrlFn;
    this.betaDownloadUrlFn = betaDownloadUrlFn;
    this.downloadPageUrlFn = downloadPageUrlFn;
    this.updateMessage = updateMessage;
  }

  public final AppInfo getAppInfo() {
    return appInfo;
  }

  public final OneInstanceChecker getPreferences() {
    return preferences;
  }

  public final UpdateCheckState getState() {
    return state;
  }

  /**
   * Package-private, like the beta getters, so only classes in this package can read the check
   * URLs.
   */
  final String getReleaseCheckUrl() {
    return releaseCheckUrl;
  }

  final String getBetaCheckUrl() {
    return betaCheckUrl;
  }

  public final String getVersionCheckName() {
    return versionCheckName;
  }

  /**
   * Calls the supplied function each time with no caching, so what a null or malformed version
   * does is up to that function.
   */
  public final String getReleaseDownloadUrl(final String version) {
    return releaseDownloadUrlFn.apply(version);
  }

  final String getBetaDownloadUrl(final String version) {
    return betaDownloadUrlFn.apply(version);
  }

  public final String getDownloadPageUrl(final String version) {
    return downloadPageUrlFn.apply(version);
  }

  public final String getUpdateMessage() {
    return updateMessage;
  }
}
