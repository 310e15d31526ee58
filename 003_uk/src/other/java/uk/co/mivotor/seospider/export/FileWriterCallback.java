/*
 * The three ways a background file write ends: success, cancellation or error.
 */
package uk.co.mivotor.seospider.export;

public interface FileWriterCallback {
  void onSuccess();
  void onCancel();
  void onError(Exception exception);
}
