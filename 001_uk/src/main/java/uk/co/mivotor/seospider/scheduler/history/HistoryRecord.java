/*
 * Tracks one run of a scheduled task and turns its raw state into display values. Code in this
 * package creates a record with a start time, then calls finish, pause or addWarning as the run
 * goes on. The public getters derive status, formatted times, duration and a message from those
 * fields without changing them. Timestamps are epoch seconds, and 0 means unset, which the text
 * getters show as an empty string.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HistoryRecord {

	private final String taskName;
	private final String projectName;
	private final long startTimeStamp;
	/**
	 * Stays 0 until finish or pause sets it, and while it is 0 the run counts as in progress.
	 */
	private long endTimeStamp;
	private String errorReason;
	private boolean paused;
	private boolean completedPostCrawlActions;
	private final List<String> warnings = new ArrayList<>();

	HistoryRecord(String taskName, String projectName, long startTimeStamp) {
		this.taskName = taskName;
		this.projectName = projectName;
		this.startTimeStamp = startTimeStamp;
	}

	/**
	 * An end of 0 is kept as unset. Any other end earlier than the start is raised to the start,
	 * so start 1000 with end 900 stores 1000 and the duration reads 0:00:00. Line breaks of every
	 * kind in the reason become single spaces, which keeps the message on one line.
	 */
	final void finish(long endTimeStamp, String errorReason) {
		this.endTimeStamp = endTimeStamp == 0 ? 0 : Math.max(endTimeStamp, this.startTimeStamp);
		this.errorReason = LINE_BREAK_PATTERN.matcher(errorReason).replaceAll(" ");
	}

	/**
	 * Unlike finish, this stores the end time as given, without raising it to the start.
	 */
	final void pause(long endTimeStamp, boolean completedPostCrawlActions) {
		this.endTimeStamp = endTimeStamp;
		this.paused = true;
		this.completedPostCrawlActions = completedPostCrawlActions;
	}

	final void addWarning(String warningMessage) {
		warnings.add(warningMessage);
	}

	/**
	 * Checks run in order of precedence: an error wins over everything, then a missing end time
	 * means in progress, then paused, then warnings. A run is SUCCESS only when none of these
	 * apply.
	 */
	public final RunStatus getStatus() {
		RunStatus status = RunStatus.SUCCESS;
		if (hasError()) {
			status = RunStatus.ERROR;
		} else if (getEndTimeText().isEmpty()) {
			status = RunStatus.IN_PROGRESS;
		} else if (paused) {
			status = RunStatus.PAUSED;
		} else if (hasWarnings()) {
			status = RunStatus.WARNING;
		}
		return status;
	}

	public final String getTaskName() {
		return taskName;
	}

	public final String getProjectName() {
		return projectName;
	}

	public final String getStartTimeText() {
		return startTimeStamp == 0 ? "" : formatTimestamp(startTimeStamp);
	}

	public final String getEndTimeText() {
		return endTimeStamp == 0 ? "" : formatTimestamp(endTimeStamp);
	}

	/**
	 * Hours are total hours and do not wrap at a day, so 90061 seconds formats as 25:01:01. The
	 * result is empty when either timestamp is unset.
	 */
	public final String getDuration() {
		String duration = "";
		if (startTimeStamp != 0 && endTimeStamp != 0) {
			Duration d = Duration.between(Instant.ofEpochSecond(startTimeStamp), Instant.ofEpochSecond(endTimeStamp));
			duration = String.format("%d:%02d:%02d", d.toHours(), d.toMinutesPart(), d.toSecondsPart());
		}
		return duration;
	}

	/**
	 * With no error and no pause, this is the first warning, or empty when there are none.
	 */
	public final String getStatusMessage() {
		String message;
		if (hasError()) {
			message = getErrorReason();
		} else if (paused) {
			message = Messages.translate(completedPostCrawlActions
					? "scheduling.history.paused_actions_completed"
					: "scheduling.history.paused_on_request");
			if (hasWarnings()) {
				message += " " + getFirstWarning();
			}
		} else {
			message = getFirstWarning();
		}
		return message;
	}

	public final String getErrorReason() {
		return errorReason != null ? errorReason : "";
	}

	public final String getFirstWarning() {
		return warnings.stream().findFirst().orElse("");
	}

	/**
	 * The arguments are swapped from natural order, so sorting with this puts later starts first:
	 * this at 200 and o at 100 gives -1.
	 */
	public final int compareStartTime(HistoryRecord o) {
		return Long.compare(o.startTimeStamp, this.startTimeStamp);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		HistoryRecord record = (HistoryRecord) o;
		return new EqualsBuilder()
				.append(taskName, record.taskName)
				.append(projectName, record.projectName)
				.append(startTimeStamp, record.startTimeStamp)
				.append(endTimeStamp, record.endTimeStamp)
				.append(errorReason, record.errorReason)
				.append(paused, record.paused)
				.append(completedPostCrawlActions, record.completedPostCrawlActions)
				.append(warnings, record.warnings)
				.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(taskName)
				.append(projectName)
				.append(startTimeStamp)
				.append(endTimeStamp)
				.append(errorReason)
				.append(paused)
				.append(completedPostCrawlActions)
				.append(warnings)
				.toHashCode();
	}

	@Override
	public final String toString() {
		return new ToStringBuilder(this)
				.append("mTaskName", taskName)
				.append("mProjectName", projectName)
				.append("mStartTimeStamp", startTimeStamp)
				.append("mEndTimeStamp", endTimeStamp)
				.append("mErrorReason", errorReason)
				.append("mPaused", paused)
				.append("mCompletedPostCrawlActions", completedPostCrawlActions)
				.append("mWarnings", warnings)
				.toString();
	}

	private boolean hasError() {
		return errorReason != null && !errorReason.isEmpty();
	}

	private boolean hasWarnings() {
		return !warnings.isEmpty();
	}

	/**
	 * Uses the JVM default zone and locale, so the same timestamp can read differently on
	 * different machines.
	 */
	private static String formatTimestamp(long timestamp) {
		return DateTimeFormatter
				.ofPattern("yyyy-MM-dd HH:mm:ss")
				.withLocale(Locale.getDefault())
				.withZone(ZoneId.systemDefault())
				.format(Instant.ofEpochSecond(timestamp));
	}

	private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\\R");
}
