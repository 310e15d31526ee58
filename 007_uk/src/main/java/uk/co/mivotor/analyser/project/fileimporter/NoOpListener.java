/*
 * Unpack listener whose four callbacks all do nothing, ignoring progress, errors, completion and
 * cancellation alike.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.List;

import uk.co.mivotor.utils.utils.Progress;

/** No-op unpack listener. */
final class NoOpListener implements uk.co.mivotor.analyser.project.fileimporter.b.UnpackListener {

    @Override
    public final void onProgress(Progress progress) {}

    @Override
    public final void onError(Exception e) {}

    @Override
    public final void onComplete(List<UnpackResult> uncompressedFiles) {}

    @Override
    public final void onCancel() {}

}
