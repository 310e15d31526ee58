/*
 * Receives the events of a file read: the validated file, completion, abort and progress updates.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;

import uk.co.mivotor.utils.utils.Progress;

public interface ReadCallback {
  void onFileRead(File validated);

  void onComplete();

  void onAbort();

  void onProgress(Progress progress);
}
