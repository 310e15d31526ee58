/*
 * Estimates how long a running task has left and shows it in a label placed in the progress
 * dialog's grid at the given row. Each progress update, while the alert is showing and the
 * progress has a fraction, measures the time since the current run started and extrapolates it
 * over the remaining fraction. A fall in the fraction restarts the timer, and an update without a
 * fraction clears the label.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs.progress;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.Progress;

/**
 * This class handles showing how much time remains before the given task will complete according to the size of the
 * task and its progress. The responsibility of this class is to show the time an operation will take.
 * 
 */
public class TimeRemainingBehaviour implements ProgressDialogBehaviour
{
    private static final Logger logger = LogManager.getLogger(TimeRemainingBehaviour.class);

    private final Alert alert;
    private final Label timeLabel = new Label();

    /**
     * Start of the current run, reset whenever the fraction falls below lastPercent.
     */
    private long zeroPercentTimeStamp = currentTimeMillis();
    /**
     * Starting at 1 means the first update with any fraction below 1 resets the start time, so
     * time before the dialog shows is not counted.
     */
    private float lastPercent = 1;

    public TimeRemainingBehaviour(Alert alert, GridPane gridPane, int index)
    {
        this.alert = alert;

        gridPane.add(timeLabel, 0, index);
    }

    @Override
    public void updateProgress(Progress progress)
    {
        if (alert.isShowing())
        {
            logger.debug(() -> "progress: " + progress);
            if (progress.hasProgress())
            {
                // Stays as the shown text until the fraction is above zero and more than five
                // seconds have passed, so early, noisy estimates are not shown.
                String estimatedTime = "Calculating...";
                long currentTime = currentTimeMillis();

                long timeElapsed = currentTime - zeroPercentTimeStamp;

                if (progress.getProgressAsFloat() < lastPercent)
                {
                    zeroPercentTimeStamp = currentTime;
                    logger.debug(() -> "mZeroPercentTimeStamp: " + zeroPercentTimeStamp);
                }
                else if (progress.getProgressAsFloat() > 0 &&
                         timeElapsed > TimeUnit.SECONDS.toMillis(5))
                {
                    float percentRemaining = (1 - progress.getProgressAsFloat());
                    // Linear extrapolation: 10000 ms elapsed at 0.25 gives 40000 ms total, and
                    // 0.75 of that leaves 30000 ms.
                    float totalTimeMs = timeElapsed * (1 / progress.getProgressAsFloat());
                    long timeRemainingMillis = (long) (totalTimeMs * percentRemaining);

                    estimatedTime = DurationFormatUtils.formatDurationWords(timeRemainingMillis, true, true);

                    logger.debug(() -> "currentTimeStamp: " + currentTime + ", timeElapsedMillis: " + timeElapsed +
                                       ", percentComplete: " + progress.getProgressAsFloat() +
                                       ", percentRemaining: " + percentRemaining +
                                       ", totalTimeMs: " + totalTimeMs + ", timeRemainingMillis: " + timeRemainingMillis);

                    logger.debug(estimatedTime);
                }
                // Recorded on every update, including ones that showed no estimate, so the next
                // drop is detected.
                lastPercent = progress.getProgressAsFloat();
                timeLabel.setText(UtilsKeys.estimatedTimeRemaining(estimatedTime));
            }
            else
            {
                timeLabel.setText("");
            }
        }
    }

    @Override
    public void cancelled()
    {
    }

    private static long currentTimeMillis()
    {
        return new Date().getTime();
    }
}
