/*
 * Null-object UnpackListener that ignores every callback; ImportProgress,
 * LogFileUnpacker.setListener and UnpackTask use it in place of a missing listener so they can
 * call it unconditionally.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.util.List;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.utils.utils.Progress;

final class NoOpListener implements UnpackListener {

    @Override
    public void onProgress(Progress progress) {
        // no op
    }

    @Override
    public void onError(Exception ex) {
        // no op
    }

    @Override
    public void onComplete(List<UnpackResult> files) {
        // no op
    }

    @Override
    public void onCancel() {
        // no op
    }
}
