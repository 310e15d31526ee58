/*
 * Estimates the time left for a determinate progress dialog from the rate seen since the clock was
 * last restarted, and shows it in a label in row 2 of the dialog's grid. Percent complete is
 * treated as a fraction in which 1 means done.
 */
package uk.co.mivotor.utils.V.c.progress;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.i18n.Messages;

public class TimeRemainingListener implements ProgressListener {

    private static final Logger LOG = LogManager.getLogger(TimeRemainingListener.class);
    private final Label remainingLabel = new Label();
    private final Alert alert;
    private long zeroPercentTimeStamp;
    private double lastPercent;

    public TimeRemainingListener(final Alert alert, final GridPane grid, final int row) {
        this.alert = alert;
        zeroPercentTimeStamp = currentTimeMillis();
        // Starting at 1 makes the first known progress below 1 count as a drop, which restarts the
        // clock at that update.
        lastPercent = 1d;
        grid.add(remainingLabel, 0, 2);
    }

    @Override
    public final void onProgress(final Progress progress) {
        if (!alert.isShowing()) {
            return;
        }

        LOG.debug(() -> "progress: " + progress);

        // Unknown progress blanks the label without touching the timing state.
        if (!progress.isProgressKnown()) {
            remainingLabel.setText("");
            return;
        }

        String remainingText = Messages.get("dialog.estimatedtimeremaining.calculating");
        final long currentTimeStamp = currentTimeMillis();
        final long timeElapsedMillis = currentTimeStamp - zeroPercentTimeStamp;

        // A drop in percent resets the clock and keeps the calculating text. An estimate needs a
        // positive percent and more than 5 seconds since the reset. Example: 10000 ms elapsed at
        // 0.25 gives a total of 4 × 10000 = 40000 ms, so 0.75 × 40000 = 30000 ms remain, formatted
        // in words with leading and trailing zero units dropped.
        if (progress.getPercentComplete() < lastPercent) {
            zeroPercentTimeStamp = currentTimeStamp;
            LOG.debug(() -> "mZeroPercentTimeStamp: " + zeroPercentTimeStamp);
        } else if ((progress.getPercentComplete() > 0) && (timeElapsedMillis > TimeUnit.SECONDS.toMillis(5))) {
            final double percentRemaining = 1 - progress.getPercentComplete();
            final double totalTimeMs = (1 / progress.getPercentComplete()) * timeElapsedMillis;
            final long timeRemainingMillis = (long) (totalTimeMs * percentRemaining);

            remainingText = DurationFormatUtils.formatDurationWords(timeRemainingMillis, true, true);
            LOG.debug(() -> "currentTimeStamp: " + currentTimeStamp
                    + ", timeElapsedMillis: " + timeElapsedMillis
                    + ", percentComplete: " + progress.getPercentComplete()
                    + ", percentRemaining: " + percentRemaining
                    + ", totalTimeMs: " + totalTimeMs
                    + ", timeRemainingMillis: " + timeRemainingMillis);
            LOG.debug(remainingText);
        }

        // An equal percent does not count as a drop, so a stalled value keeps the existing clock.
        lastPercent = progress.getPercentComplete();
        remainingLabel.setText(Messages.get("dialog.estimatedtimeremaining", remainingText));
    }

    @Override
    public void onCancel() {
        // nothing
    }

    private static long currentTimeMillis() {
        return new Date().getTime();
    }
}
