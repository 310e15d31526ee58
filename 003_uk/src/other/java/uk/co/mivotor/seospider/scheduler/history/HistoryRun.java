package uk.co.mivotor.seospider.scheduler.history;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A history run is a compilation of events related to each other.
 * A run will contain:
 * - A start timestamp
 * - An end timestamp
 * - A task
 * - A project
 * - An error reason
 * - A list of warnings
 * <p>
 * Using the above fields a run status can be determined.
 * Each attribute applies to the particular run
 */
public final class HistoryRun implements Comparable {

    /**
     * Any line break sequence, so reasons stay on one line in displays.
     */
    private static final Pattern NEWLINES = Pattern.compile("\\R");

    private final String taskName;
    private final String projectName;
    /**
     * Epoch seconds; zero means unset and renders as empty text.
     */
    private final long startTimestamp;
    private long endTimestamp;
    private String errorReason;
    private final List<String> warnings = new ArrayList<>();

    /**
     * A history run will be immediately populated with a task name, a project name and a start timestamp
     */
    HistoryRun(final String taskName, final String projectName, final long startTimestamp) {
        this.taskName = taskName;
        this.projectName = projectName;
        this.startTimestamp = startTimestamp;
    }

    /**
     * A history run can be finished by passing an error reason and the timestamp that it finished.
     */
    final void finish(final long finishTimestamp, final String errorReason) {
        this.endTimestamp = finishTimestamp;
        // A null reason would throw here; finish events pass an empty string to mean no error.
        this.errorReason = NEWLINES.matcher(errorReason).replaceAll(" ");
    }

    /**
     * A registration of a warning against this run
     */
    final void addWarning(final String warning) {
        warnings.add(warning);
    }

    /**
     * Determining the status of a run
     *
     * @return a run status
     */
    public final RunStatus getStatus() {
        // An unfinished run is IN_PROGRESS even if warnings were recorded; an error outranks
        // warnings.
        var status = RunStatus.SUCCESS;
        if (getEndTimeText().isEmpty()) {
            status = RunStatus.IN_PROGRESS;
        } else if (hasError()) {
            status = RunStatus.ERROR;
        } else if (!warnings.isEmpty()) {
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
        if (startTimestamp != 0) {
            return formatTime(startTimestamp);
        }
        return "";
    }

    public final String getEndTimeText() {
        if (endTimestamp != 0) {
            return formatTime(endTimestamp);
        }
        return "";
    }

    public final String getDuration() {
        String durationText = "";
        if (startTimestamp != 0 && endTimestamp != 0) {
            var startInstant = Instant.ofEpochSecond(startTimestamp);
            var endInstant = Instant.ofEpochSecond(endTimestamp);
            var duration = Duration.between(startInstant, endInstant);
            // Hours are not capped at 24, e.g. 90061 seconds prints as "25:01:01".
            durationText = String.format("%d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart());
        }
        return durationText;
    }

    /**
     * Errors take precedence; with neither an error nor warnings this returns an empty string.
     */
    public final String getMessage() {
        if (hasError()) {
            return getErrorReason();
        } else {
            return getFirstWarning();
        }
    }

    public final String getErrorReason() {
        if (errorReason != null) {
            return errorReason;
        }
        return "";
    }

    public final String getFirstWarning() {
        return warnings.stream()
                .findFirst()
                .orElse("");
    }

    @Override
    public final String toString() {
        return new ToStringBuilder(this)
                .append("mTaskName", taskName)
                .append("mProjectName", projectName)
                .append("mStartTimeStamp", startTimestamp)
                .append("mEndTimeStamp", endTimestamp)
                .append("mErrorReason", errorReason)
                .append("mWarnings", warnings)
                .toString();
    }

    private boolean hasError() {
        return errorReason != null && !errorReason.isEmpty();
    }

    private static String formatTime(final long timestamp) {
        return DateTimeFormatter
                .ofPattern("yyyy-MM-dd HH:mm:ss")
                .withLocale(Locale.getDefault())
                .withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond(timestamp));
    }

    @Override
    public final int compareTo(final Object other) {
        // Arguments are reversed so sorting orders runs newest first.
        return Long.compare(((HistoryRun) other).startTimestamp, this.startTimestamp);
    }
}
