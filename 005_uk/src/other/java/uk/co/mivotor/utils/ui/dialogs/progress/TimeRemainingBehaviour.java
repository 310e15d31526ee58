/*
 * Shows an estimated time remaining below the progress bar, extrapolating from the time that has
 * passed since the current run started. updateProgress does its work only while the alert is
 * showing; cancelled does nothing.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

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

public class TimeRemainingBehaviour implements ProgressDialogBehaviour
{
	private static final Logger logger = LogManager.getLogger(TimeRemainingBehaviour.class);
	private final Label	timeLabel = new Label();
	private final Alert	alert;
	/**
	 * Start of the current run; it is reset whenever progress goes backwards.
	 */
	private long		zeroPercentTimeStamp	= currentTimeMillis();
	/**
	 * Starts at 1 so that the first update below 1 resets the start time to the moment progress
	 * was first seen.
	 */
	private float		lastProgress			= 1;

	public TimeRemainingBehaviour(final Alert 		alert,
								  final GridPane	pane,
								  final int			row)
	{
		this.alert = alert;
		pane.add(timeLabel, 0, row);
	}

	@Override
	public void updateProgress(Progress progress)
	{
		if (alert.isShowing())
		{
			logger.debug(() -> "progress: " + progress);
			if (progress.hasProgress())
			{
				String timeRemainingStr = UtilsKeys.getString("dialog.estimatedtimeremaining.calculating");

				final long currentTimeStamp;
				final long timeElapsedMillis	= (currentTimeStamp	= currentTimeMillis()) - zeroPercentTimeStamp;

				// A drop in progress is treated as a new run: the clock restarts and the label
				// keeps the calculating text.
				if (progress.getProgressAsFloat() < lastProgress)
				{
					zeroPercentTimeStamp = currentTimeStamp;
					logger.debug(() -> "mZeroPercentTimeStamp: " + zeroPercentTimeStamp);
				}
				else
				{
					// No estimate is made until 5 s have passed and some progress exists; the
					// progress check also prevents a division by zero.
					if (progress.getProgressAsFloat() > 0 && timeElapsedMillis > TimeUnit.SECONDS.toMillis(5))
					{
						float					totalTimeMs;
						final float				percentRemaining		= 1f - progress.getProgressAsFloat();
						final long				timeRemainingMillis;
						// Example: 0.25 done after 10000 ms gives a total of 40000 ms, and 40000 ×
						// 0.75 = 30000 ms remaining.
						totalTimeMs         = (1f / progress.getProgressAsFloat()) * timeElapsedMillis;
						timeRemainingMillis	= (long) (totalTimeMs                * percentRemaining);
						timeRemainingStr	=		DurationFormatUtils.formatDurationWords(timeRemainingMillis, true, true);

						logger.debug(() -> "currentTimeStamp: " + currentTimeStamp + ", timeElapsedMillis: " + timeElapsedMillis + ", percentComplete: " + progress.getProgressAsFloat() + ", percentRemaining: " + percentRemaining + ", totalTimeMs: " + totalTimeMs + ", timeRemainingMillis: " + timeRemainingMillis);
						logger.debug(timeRemainingStr);
					}
				}
				lastProgress = progress.getProgressAsFloat();

				timeLabel.setText(UtilsKeys.getCompoundString("dialog.estimatedtimeremaining", timeRemainingStr));
			}
			else
			{
				// Without a progress value there is nothing to extrapolate from, so the label is
				// blanked.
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
		return (new Date()).getTime();
	}
}
