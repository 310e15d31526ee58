/*
 * Events the updater state machine accepts: entry, start-up and manual checks, check results,
 * dialog buttons, shutdown, and download or install progress, completion, error and cancellation,
 * plus getName for logging.
 */
package uk.co.mivotor.utils.d.a;

import uk.co.mivotor.utils.utils.Progress;

public interface UpdateState {

  String getName();

  void enter();

  void appStartCheckForUpdate();

  void checkForUpdate();

  void updateCheckerNewVersionAvailable(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newVersion);

  void updateCheckerNoNewVersionAvailable();

  void updateCheckerError(String errorMessage);

  void installUpdateButtonClicked();

  void cancelButtonClicked();

  void shutDown();

  void handleProgress(Progress progress);

  void finished(uk.co.mivotor.utils.d.UpdateResult result);

  void error(String errorMessage);

  void userCancelled();
}
