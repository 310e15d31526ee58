package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id2127871556;

/** Configuration for the update checker. */
public final class UpdateConfig {

  private final id1777820263 app;
  private final id2127871556 environment;
  private final UpdateStore store;

  private final String releaseUrl;
  private final String betaUrl;
  private final String downloadBaseUrl;
  private final UnaryOperator<String> releaseDownloadUrl;
  private final UnaryOperator<String> betaDownloadUrl;
  private final UnaryOperator<String> alphaDownloadUrl;
  private final String currentVersion;

  /**
   * Construct a configuration.
   *
   * @param app the app that this update config applies to
   * @param environment the current environment of the application
   * @param store the configuration store
   * @param releaseUrl the URL to fetch the latest release version from
   * @param betaUrl the URL to fetch the latest beta versions from
   * @param downloadBaseUrl the base URL for downloading the update
   * @param releaseDownloadUrl the function to generate the full download URL for a release version
   * @param betaDownloadUrl the function to generate the full download URL for a beta version
   * @param alphaDownloadUrl the function to generate the full download URL for an alpha version
   * @param currentVersion the current version of the application
   */
  public UpdateConfig(
      final id1777820263 app,
      final id2127871556 environment,
      final seo.spider.k.id1986286646 store,
      final String releaseUrl,
      final String betaUrl,
      final String downloadBaseUrl,
      final UnaryOperator releaseDownloadUrl,
      @SuppressWarnings({"rawtypes", "RedundantSuppression"})
      final UnaryOperator betaDownloadUrl,
      final UnaryOperator alphaDownloadUrl,
      final String currentVersion) {
  // The values are stored as given and are not checked for null.
  this.app = app;
  this.environment = environment;
  this.store = store;
  this.releaseUrl = releaseUrl;
  this.betaUrl = betaUrl;
  this.downloadBaseUrl = downloadBaseUrl;
  this.releaseDownloadUrl = releaseDownloadUrl;
  this.betaDownloadUrl = betaDownloadUrl;
  this.alphaDownloadUrl = alphaDownloadUrl;
  this.currentVersion = currentVersion;
}

  /**
   * Get the app.
   * @return the app associated with the configuration.
   */
  public id1777820263 app() {
    return app;
  }

  /**
   * Get the environment for which the update is being checked.
   * @return the environment
   */
  public id2127871556 environment() {
    return environment;
  }

  /**
   * Get the update store.
   * @return the update store
   */
  public UpdateStore store() {
    return store;
  }

  /**
   * Get the URL for release updates.
   * @return the release URL
   */
  final String releaseUrl() {
    return releaseUrl;
  }

  /**
   * Get the URL for beta updates.
   * @return the beta URL
   */
  final String betaUrl() {
    return betaUrl;
  }

  /**
   * Get the base URL for downloading updates.
   * @return the download base URL
   */
  public final String downloadBaseUrl() {
    return downloadBaseUrl;
  }

  /**
   * Get the full download URL for a release version.
   * @param version the version to get the download URL for
   * @return the download URL for the specified release version
   */
  public final String releaseDownloadUrl(String version) {
    // The operator is applied to the version string without a cast, so it must take and return a
    // String.
    return releaseDownloadUrl.apply(version);
  }

  /**
   * Get the full download URL for a beta version.
   * @param version the version to get the download URL for
   * @return the download URL for the specified beta version
   */
  final String betaDownloadUrl(String version) {
    return betaDownloadUrl.apply(version);
  }

  /**
   * Get the full download URL for an alpha version.
   * @param version the version to get the download URL for
   * @return the download URL for the specified alpha version
   */
  public final String alphaDownloadUrl(String version) {
    return alphaDownloadUrl.apply(version);
  }

  /**
   * Get the current version of the application.
   * @return the current version
   */
  public final String currentVersion() {
    // Held as the raw string; UpdateCheckTask takes its version from the app instead, not from
    // this value.
    return currentVersion;
  }
}
