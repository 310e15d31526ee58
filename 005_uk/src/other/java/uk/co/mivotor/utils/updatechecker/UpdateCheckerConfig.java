/*
 * Holds, in final fields, everything an update check needs: system info, the single-instance
 * checker, settings access, the release, beta and update-available URLs, and three functions that
 * turn a version string into a link. UpdateCheckerTask reads the release and beta URLs and the
 * beta link through package-private accessors, while the other accessors are public. No argument
 * is checked, so a null is stored as given and only fails when the value is used.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * Convenience class to store config for UpdateChecker.
 */
public class UpdateCheckerConfig
{
  private final SystemInfo systemInfo;
  private final OneInstanceChecker oneInstanceChecker;
  private final UpdateCheckerDataAccess dataAccess;
  private final String releaseVersionUrl;
  private final String betaVersionUrl;
  private final String updateAvailableUrl;
  /**
   * Each link function receives a display version such as "12.3" or "12.3 Beta 3" from
   * UpdateCheckerTask and returns a link built from it.
   */
  private final UnaryOperator<String> releaseVersionDownloadLinkFunction;
  private final UnaryOperator<String> betaVersionDownloadLinkFunction;
  private final UnaryOperator<String> versionHistoryLinkFunction;

  public UpdateCheckerConfig(SystemInfo systemInfo,
                             OneInstanceChecker oneInstanceChecker,
                             UpdateCheckerDataAccess dataAccess,
                             final String releaseVersionUrl,
                             final String betaVersionUrl,
                             final String updateAvailableUrl,
                             final UnaryOperator<String> releaseVersionDownloadLinkFunction,
                             final UnaryOperator<String> betaVersionDownloadLinkFunction,
                             final UnaryOperator<String> versionHistoryLinkFunction)
  {
    this.systemInfo = systemInfo;
    this.oneInstanceChecker = oneInstanceChecker;
    this.dataAccess = dataAccess;
    this.releaseVersionUrl = releaseVersionUrl;
    this.betaVersionUrl = betaVersionUrl;
    this.updateAvailableUrl = updateAvailableUrl;
    this.releaseVersionDownloadLinkFunction = releaseVersionDownloadLinkFunction;
    this.betaVersionDownloadLinkFunction = betaVersionDownloadLinkFunction;
    this.versionHistoryLinkFunction = versionHistoryLinkFunction;
  }

  public SystemInfo systemInfo()
  {
    return systemInfo;
  }

  public OneInstanceChecker oneInstanceChecker()
  {
    return oneInstanceChecker;
  }

  public UpdateCheckerDataAccess dataAccess()
  {
    return dataAccess;  
  }

  /**
   * Package-private, like betaVersionUrl and getBetaVersionDownloadLink, so only classes in this
   * package such as UpdateCheckerTask can read it.
   */
  final String releaseVersionUrl()
  {
    return releaseVersionUrl;
  }

  final String betaVersionUrl()
  {
    return betaVersionUrl;
  }

  public String updateAvailableUrl()
  {
    return updateAvailableUrl;
  }

  /**
   * Applies the stored function on every call with nothing cached, so the function alone decides
   * what happens for a null or unknown version.
   */
  public String getReleaseVersionDownloadLink(final String version)
  {
    return releaseVersionDownloadLinkFunction.apply(version);
  }

  final String getBetaVersionDownloadLink(final String version)
  {
    return betaVersionDownloadLinkFunction.apply(version);
  }

  public String getVersionHistoryLink(final String version)
  {
    return versionHistoryLinkFunction.apply(version);
  }
}
