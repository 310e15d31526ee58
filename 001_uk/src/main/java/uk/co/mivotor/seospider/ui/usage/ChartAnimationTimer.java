package uk.co.mivotor.seospider.ui.usage;

import javafx.animation.AnimationTimer;

/**
 * Redraws a ChartCanvas on every frame at the scroll reached since its start time, one unit per
 * second. The canvas moves its start time back when it jumps to another scroll, so the timer
 * carries on from there.
 */
final class ChartAnimationTimer extends AnimationTimer {

    /**
     * Owns startNanos; this timer only sets it while it is negative.
     */
    private final ChartCanvas canvas;

    ChartAnimationTimer(ChartCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void handle(long now) {
        // The first frame sets the start time, unless a jump has already set it.
        if (canvas.startNanos < 0) {
            canvas.startNanos = now;
        }
        // Nanoseconds become seconds, e.g. 1,500,000,000 ns after the start redraws at 1.5.
        canvas.redraw((now - canvas.startNanos) / 1_000_000_000.0);
    }
}
