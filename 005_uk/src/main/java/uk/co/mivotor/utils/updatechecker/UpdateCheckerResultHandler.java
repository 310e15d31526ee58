/*
 * Callback interface that receives the result of an update check: a newer version, no newer
 * version, or an error reason.
 */
package uk.co.mivotor.utils.updatechecker;

public interface UpdateCheckerResultHandler
{
  void updateCheckerNewVersionAvailable(final UpdateInfo info);

  void updateCheckerNoNewVersionAvailable();

  void updateCheckerError(final String reason);
}
