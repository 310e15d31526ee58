package uk.co.mivotor.analyser.project.fileimporter;

import java.util.List;

import uk.co.mivotor.utils.utils.Progress;

/** No-op unpack listener. */
final class NoOpListener implements uk.co.mivotor.analyser.project.fileimporter.b.UnpackListener {

    @Override
    public final void id1162298492(Progress progress) {}

    @Override
    public final void id1162298492(Exception e) {}

    @Override
    public final void id1162298492(List<UnpackResult> uncompressedFiles) {}

    @Override
    public final void id1162298492() {}

}
