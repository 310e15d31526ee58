/*
 * Tracks how many archives have been found and opened during an unpack, and turns that count, or
 * an extractor's fraction, into translated Progress updates for an UnpackListener. Totals grow
 * through addTotal as nested archives are discovered, so the ratio sent by reportArchive can move
 * backwards. reportProgress and reportFileProgress share lastFraction to throttle what reaches the
 * listener.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.Optional;

import uk.co.mivotor.analyser.project.fileimporter.b.UnpackListener;
import uk.co.mivotor.utils.utils.Progress;

public final class ImportProgress {

    private final UnpackListener listener;

    private int total = 0;
    private int processed = 0;
    private float lastFraction = 0f;

    public ImportProgress(UnpackListener listener) {
        // A null listener is replaced by a NoOpListener, so reporting never has to check for null.
        this.listener = Optional.ofNullable(listener).orElse(new NoOpListener());
    }

    public void addTotal(int total) {
        this.total += total;
    }

    public void incrementProcessed() {
        this.processed++;
    }

    public void reportArchive(String fileName) {
        Progress progress;
        // With exactly one archive only a message is sent; otherwise the fraction is processed
        // over total, e.g. 2 of 4 gives 0.5.
        if (total == 1) {
            progress = new Progress(uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.uncompressing", fileName, processed, total));
        }
        else {
            progress = new Progress((float) processed / total,uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.uncompressing", fileName, processed, total));
        }
        listener.onProgress(progress);
    }

    public void reportProgress(float fraction, String fileName) {
        // A fraction below the last one reported restarts the throttle at zero, e.g. 0.2 after 0.9
        // is then reported.
        if (isBackward(fraction)) {
            lastFraction = 0f;
        }
        if (isAdvanced(fraction)) {
            Progress progress = new Progress(fraction, uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.uncompressing", fileName, processed, total));
            listener.onProgress(progress);
            lastFraction = fraction;
        }
    }

    public void reportFileProgress(float fraction, String fileName) {
        if (isBackward(fraction)) {
            lastFraction = 0f;
        }
        if (isAdvanced(fraction)) {
            Progress progress = new Progress(fraction,
                    uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.uncompressingfile", fileName));
            listener.onProgress(progress);
            lastFraction = fraction;
        }
    }

    /**
     * Updates are sent only in steps of at least one percent: after 0.25 is reported, 0.255 is
     * dropped and 0.3 is sent.
     */
    private boolean isAdvanced(float fraction) {
        return fraction >= lastFraction + 0.01;
    }

    private boolean isBackward(float fraction) {
        return fraction < lastFraction;
    }
}
