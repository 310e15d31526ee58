package uk.co.mivotor.utils.updatechecker;

/** Called when the update check completes. Note implementations MUST handle being called on a different thread. */
public interface UpdateListener {

  /**
   * Called on the checker's worker thread, not the caller's.
   */
  void onUpdateAvailable(id247932021 info);

  void onNoUpdate();

  void onError(String message);
}
