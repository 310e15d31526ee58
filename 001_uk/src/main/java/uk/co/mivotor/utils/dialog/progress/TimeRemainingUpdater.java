package uk.co.mivotor.utils.dialog.progress;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Estimates time remaining for long running operations.
 */
public class TimeRemainingUpdater implements ProgressListener
{
    private static final Logger logger = LogManager.getLogger(TimeRemainingUpdater.class);
    private final Alert alert;
    private final Label timeLabel = new Label();
    /**
     * Reset whenever the percent drops, so each new task measures elapsed time from its own start.
     */
    private long startTimeMillis = currentTimeMillis();
    /**
     * Starting at 1.0 means any first report below 100% is seen as a drop and resets the start
     * time.
     */
    private double lastPercent = 1.0;		// used for detecting when a new task has started.


    /**
     * The row argument is unused; the label always goes in row 3.
     */
    public TimeRemainingUpdater(Alert alert, GridPane layout, int row)
    {
        // Initialize private fields
        this.alert = alert;

        // Initially hidden
        setLabelVisible(false);

        // Add to whatever holds variable content
        layout.add(timeLabel, 0, 3);
    }

    /**
     * On progress update, determine remaining time.
     * <p>
     * Until an estimate can be made, the label shows the "calculating" text.
     * <p>
     * The start point is reset whenever the percentage is smaller than the last time progress was updated.
     *
     * @param message
     */
    @Override
    public final void onProgress(final Progress message)
    {
        if (alert.isShowing())
        {
            logger.debug(() -> "progress: " + message);

            if (message.hasProgress())
            {
                // Default to calculating
                String timeLeft = UiStrings.translate("dialog.estimatedtimeremaining.calculating");

                // Calculate the time elapsed since we started e.g. 5 minutes
                final long currentTimeStamp = currentTimeMillis();
                // Measured before any reset, so a dropping report still shows "calculating".
                long timeElapsedMillis = currentTimeStamp - startTimeMillis;

                // A falling percent marks a new task: the start time is reset and no estimate is
                // made for this update.
                if (message.getProgressAsFloat() < lastPercent)
                {
                    // Send timer back to zero, as current task has finished.
                    startTimeMillis = currentTimeStamp;
                    logger.debug(() -> "mZeroPercentTimeStamp: " + startTimeMillis);
                }
                else if ((message.getProgressAsFloat() > 0) && (timeElapsedMillis > TimeUnit.SECONDS.toMillis(5)))	// * Don't forward projections for 5 seconds after a new task starts
                {
                    // Determine amount of time left (in ms)
                    double percentRemaining = 1.0 - message.getProgressAsFloat();
                    // Linear projection: 25% done after 20 s gives 80 s total, and 80 * 0.75
                    // leaves 60 s.
                    double totalTimeMs = (1 / message.getProgressAsFloat()) * timeElapsedMillis;
                    long timeRemainingMillis = (long) (totalTimeMs * percentRemaining);

                    // Format milliseconds to words
                    timeLeft = DurationFormatUtils.formatDurationWords(timeRemainingMillis, true, true);

                    logger.debug(() -> "currentTimeStamp: " + currentTimeStamp
                            + ", timeElapsedMillis: " + timeElapsedMillis
                            + ", percentComplete: " + message.getProgressAsFloat()
                            + ", percentRemaining: " + percentRemaining
                            + ", totalTimeMs: " + totalTimeMs
                            + ", timeRemainingMillis: " +  timeRemainingMillis);

                    logger.debug(timeLeft);
                }

                // Update last percent
                lastPercent = message.getProgressAsFloat();

                // Update text
                timeLabel.setText(UiStrings.translate("dialog.estimatedtimeremaining",
                        timeLeft));

                // Display
                setLabelVisible(true);
            }
            else
            {
                // Clear text before hiding to avoid resizing/reformatting as content is added
                timeLabel.setText("");

                // Hide label when not appropriate to update
                setLabelVisible(false);
            }
        }
    }

    /**
     * Ignore
     */
    @Override
    public void onClose()
    {

    }

    /**
     * Set to invisible and no space taken up
     *
     * @param visible
     */
    private void setLabelVisible(final boolean visible)
    {
        // Set both flags so it reserves or does not reserve space.
        timeLabel.setVisible(visible);
        // An unmanaged node takes no layout space, so the hidden label leaves no empty row.
        timeLabel.setManaged(visible);
    }

    private static long currentTimeMillis()
    {
        return new Date().getTime();
    }
}
