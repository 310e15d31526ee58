/*
 * Records one scheduled task run: the task and project names, a start time, and an end time and
 * error reason that are set together once the run finishes. Status, display times and duration are
 * all derived from these fields when asked for, with a zero timestamp treated as unset. Runs sort
 * newest first by start time.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ScheduleRun implements Comparable {


	private static final Pattern NEWLINE = Pattern.compile("\\R");

	private final String taskName;
	private final String projectName;

	/**
	 * Epoch seconds, as read by Instant.ofEpochSecond; 0 means not set.
	 */
	private final long startTimeStamp;

	private long endTimeStamp;
	private String errorReason;

	ScheduleRun(final String taskName, final String projectName, final long startTimeStamp) {
		this.taskName = taskName;
		this.projectName = projectName;
		this.startTimeStamp = startTimeStamp;
	}

	/**
	 * errorReason must not be null, because matcher throws NullPointerException on null. \R treats
	 * "\r\n" as one break, so "a\r\nb" becomes "a b".
	 */
	final void setEndTimeAndError(final long endTimeStamp, final String errorReason) {
		this.endTimeStamp = endTimeStamp;
		// Normalise all the newlines to a space
		this.errorReason = NEWLINE.matcher(errorReason).replaceAll(" ");
	}

	/**
	 * The end time is checked first, so a run with an error but no end time still reports
	 * IN_PROGRESS.
	 */
	public final ScheduleRunStatus getStatus() {
		ScheduleRunStatus status = ScheduleRunStatus.SUCCESS;
		if (getEndTime().isEmpty()) {
			status = ScheduleRunStatus.IN_PROGRESS;
		} else if (!getErrorReason().isEmpty()) {
			status = ScheduleRunStatus.ERROR;
		}
		return status;
	}

	public final String getTaskName() {
		return taskName;
	}

	public final String getProjectName() {
		return projectName;
	}

	public final String getStartTime() {
		if (startTimeStamp != 0) {
			return formatTime(startTimeStamp);
		}
		return "";
	}

	public final String getEndTime() {
		if (endTimeStamp != 0) {
			return formatTime(endTimeStamp);
		}
		return "";
	}

	public final String getDuration() {
		String dur = "";
		if (startTimeStamp != 0 && endTimeStamp != 0) {
			Duration duration = Duration.between(Instant.ofEpochSecond(startTimeStamp),
							Instant.ofEpochSecond(endTimeStamp));
			// Hours are not wrapped at 24, so 3725 seconds gives "1:02:05" and 90000 seconds gives
			// "25:00:00".
			dur = String.format("%d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart());
		}
		return dur;
	}

	public final String getErrorReason() {
		if (errorReason != null) {
			return errorReason;
		}
		return "";
	}

	@Override
	public final String toString() {
		return "ScheduleRun [mTaskName=" + taskName + ", mProjectName=" + projectName + ", mStartTimeStamp=" + startTimeStamp + ", mEndTimeStamp=" + endTimeStamp + ", mErrorReason=" + errorReason + "]";
	}


	private static String formatTime(final long timestamp) {
		// Uses the system default time zone, and builds a new formatter on each call.
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
				.withLocale( Locale.getDefault() )
				.withZone( ZoneId.systemDefault() )
				.format(Instant.ofEpochSecond(timestamp));
	}

	// Newest runs first
	@Override
	public final int compareTo(final Object o) {
		// The arguments are swapped, so a larger start sorts first. Passing an object that is not
		// a ScheduleRun throws ClassCastException.
		return Long.compare(((ScheduleRun) o).startTimeStamp, this.startTimeStamp);
	}
}
