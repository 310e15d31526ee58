/*
 * Callbacks for an update check's result: update found, none, or error.
 */
package uk.co.mivotor.utils.updatechecker;

public interface UpdateCheckListener {
  void onUpdateAvailable(UpdateInfo update);
  void onNoUpdate();
  void onError(String exceptionMessage);
}
