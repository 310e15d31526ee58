/*
 * Shows an estimated time remaining below the progress bar by extrapolating from how long the
 * current run took to reach its present fraction. Each progress update while the dialog is showing
 * recomputes the label. A drop in progress is treated as a restart, which resets the start time.
 */
package uk.co.mivotor.utils.W.d.i;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

public class TimeRemainingListener implements ProgressListener {
    private static final Logger LOGGER = LogManager.getLogger(TimeRemainingListener.class);
    private final Alert alert;
    private final Label label = new Label();
    /**
     * Start time of the current run, set at construction and again whenever progress goes
     * backwards.
     */
    private long zeroPercentTimestamp = currentTimeMillis();
    /**
     * Starts at 1.0, so any first fraction below it counts as a restart and stamps a fresh start
     * time.
     */
    private double lastPercent = 1.0D;

    /**
     * 构造器
     *
     * @param mAlert mAlert
     * @param grid   grid
     * @param row    row
     */
    public TimeRemainingListener(Alert mAlert, GridPane grid, int row) {
        this.alert = mAlert;
        grid.add(this.label, 0, 2);
    }

    @Override
    public final void onProgress(Progress progress) {
        if (this.alert.isShowing()) {
            this.updateTime(progress);
        }

    }

    @Override
    public void onCancel() {

    }

    private void updateTime(Progress progress) {
        LOGGER.debug(() -> {
            return "progress: " + progress;
        });
        if (progress.hasProgress()) {
            String timeRemaining = uk.co.mivotor.utils.x.Messages.getString("dialog.estimatedtimeremaining.calculating");
            long currentTimeStamp = currentTimeMillis();
            long timeElapsedMillis = currentTimeStamp - this.zeroPercentTimestamp;
            // A fraction below the previous one restarts the clock, and that update shows the
            // calculating text instead of an estimate.
            if (progress.getProgressAsFloat() < this.lastPercent) {
                this.zeroPercentTimestamp = currentTimeStamp;
                LOGGER.debug(() -> {
                    return "mZeroPercentTimeStamp: " + this.zeroPercentTimestamp;
                });
            } else if (progress.getProgressAsFloat() > 0.0D && timeElapsedMillis > TimeUnit.SECONDS.toMillis(5L)) {
                // Estimates need more than five seconds of data and a non-zero fraction, which
                // also avoids dividing by zero. Example: 0.25 done after 20000 ms gives a total of
                // 80000 ms, and 0.75 of that, 60000 ms, remains.
                float progressDivisor = 1.0F;
                double v = (double) progressDivisor / progress.getProgressAsFloat();
                double totalTimeMs = v * (double) timeElapsedMillis;
                double percentRemaining = (double) progressDivisor - progress.getProgressAsFloat();
                long timeRemainingMillis = (long) (totalTimeMs * percentRemaining);
                timeRemaining = DurationFormatUtils.formatDurationWords(timeRemainingMillis, true, true);
                LOGGER.debug(() -> {
                    return "currentTimeStamp: " + currentTimeStamp + ", timeElapsedMillis: " + timeElapsedMillis + ", percentComplete: " + progress.getProgressAsFloat() + ", percentRemaining: " + percentRemaining + ", totalTimeMs: " + totalTimeMs + ", timeRemainingMillis: " + timeRemainingMillis;
                });
                LOGGER.debug(timeRemaining);
            }

            // Kept so the next update can detect a drop in progress.
            this.lastPercent = progress.getProgressAsFloat();
            this.label.setText(uk.co.mivotor.utils.x.Messages.getString("dialog.estimatedtimeremaining", timeRemaining));
        } else {
            // Without a fraction there is nothing to extrapolate, so the label is blanked.
            this.label.setText("");
        }

    }

    private static long currentTimeMillis() {
        return (new Date()).getTime();
    }
}
