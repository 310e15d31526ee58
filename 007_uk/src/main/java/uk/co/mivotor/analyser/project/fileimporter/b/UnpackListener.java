/*
 * Callbacks for an unpack run: progress updates while it runs, then UnpackTask reports the outcome
 * through onComplete, onCancel or onError.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.util.List;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.utils.utils.Progress;

public interface UnpackListener {

    void onProgress(Progress progress);

    void onError(Exception exception);

    void onComplete(List<UnpackResult> files);

    void onCancel();
}
