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

/** Representation of a single job run. */
public final class ScheduleRun implements Comparable {

    private static final Pattern NEWLINE = Pattern.compile("\\R");

    private final String taskName;
    private final String projectName;
    private final long startTime;
    private long endTime;
    private String errorReason;
    private final List<String> warnings = new ArrayList<>();

    /**
     * The end time starts at 0, which every getter treats as not finished.
     */
    ScheduleRun(String name, String projPath, long start) {
        this.taskName = name;
        this.projectName = projPath;
        this.startTime = start;
    }

    final void finish(long endTimeStamp, String error) {
        this.endTime = endTimeStamp;
        // Line breaks are collapsed to spaces so the reason stays on one line; a null error throws
        // here.
        this.errorReason = NEWLINE.matcher(error).replaceAll(" ");
    }

    final void addWarning(String warning) {
        this.warnings.add(warning);
    }

    /**
     * Gets the RunStatus based on the existence of end, error and/or warnings in the
     * ScheduleRun.
     *
     * @return RunStatus enum corresponding to the run's status
     */
    public final RunStatus status() {
        RunStatus status = RunStatus.SUCCESS;
        // A run is in progress whenever the end time is 0, so this check must come before the
        // error and warning checks.
        if (getEndTimeText().isEmpty()) {
            status = RunStatus.IN_PROGRESS;
        }
        else if (hasError()) {
            status = RunStatus.ERROR;
        }
        else if (!warnings.isEmpty()) {
            status = RunStatus.WARNING;
        }
        return status;
    }

    /**
     * Get the task name.
     *
     * @return String task name.
     */
    public final String getTaskName() {
        return taskName;
    }

    /**
     * Get the Project Name.
     *
     * @return String project path.
     */
    public final String getProjectName() {
        return projectName;
    }

    /**
     * Get the human readable start time.
     *
     * @return String start time in user's default timezone with format: yyyy-MM-dd HH:mm:ss
     */
    public final String getStartTimeText() {
        // A start time of 0 means unset and yields an empty string, not the epoch.
        if (startTime != 0) {
            return formatEpochSeconds(startTime);
        }
        return "";
    }

    /**
     * Get the human readable end time.
     *
     * @return String end time in user's default timezone with format: yyyy-MM-dd HH:mm:ss
     */
    public final String getEndTimeText() {
        if (endTime != 0) {
            return formatEpochSeconds(endTime);
        }
        return "";
    }

    /**
     * Get the human readable duration  of the run in the format H:mm:ss.
     *
     * @return duration string
     */
    public final String getDuration() {
        String text = "";
        // Empty unless both ends are set. Hours are not wrapped at 24, so a run of 90061 seconds
        // shows as 25:01:01.
        if (startTime != 0 && endTime != 0) {
            final Duration between =
                  Duration.between(
                            Instant.ofEpochSecond(startTime), Instant.ofEpochSecond(endTime));
            text = String.format(
                          "%d:%02d:%02d",
                          between.toHours(), between.toMinutesPart(), between.toSecondsPart());
        }
        return text;
    }

    /**
     * Gets the error or first warning.
     *
     * @return String which is an error or warning depending on which exists.
     */
    public final String getErrorOrFirstWarning() {
        if (hasError()) {
            return getErrorReason();
        }
        return getFirstWarning();
    }

    /**
     * Get the error reason.
     *
     * @return String error reason message to be shown
     */
    public final String getErrorReason() {
        if (this.errorReason != null) {
            return errorReason;
        }
        return "";
    }

    /**
     * Gets the first warning.
     *
     * @return String warning or empty if no warnings
     */
    public final String getFirstWarning() {
        // Only the first warning is shown; a run with warnings but no error reports that one.
        return this.warnings.stream().findFirst().orElse("");
    }

    @Override
    public final String toString() {
        return new ToStringBuilder(this)
                       .append("mTaskName", taskName)
                       .append("mProjectName", projectName)
                       .append("mStartTimeStamp", startTime)
                       .append("mEndTimeStamp", endTime)
                       .append("mErrorReason", errorReason)
                       .append("mWarnings", warnings)
                       .toString();
    }

    private boolean hasError() {
        // true if error reason string has any chars
        return (this.errorReason != null && !this.errorReason.isEmpty());
    }

    private static String formatEpochSeconds(long epochSeconds) {
        // Uses the JVM's default zone and locale, so the same epoch value can print differently on
        // different machines.
        final DateTimeFormatter dtf =
              DateTimeFormatter
                          .ofPattern("yyyy-MM-dd HH:mm:ss")
                          .withLocale(Locale.getDefault())
                          .withZone(ZoneId.systemDefault());
        return dtf.format(Instant.ofEpochSecond(epochSeconds));
    }

    /**
     * Arguments are reversed, so sorting puts the newest start first; a non-ScheduleRun argument
     * throws ClassCastException.
     */
    @Override
    public final int compareTo(Object o) {
        return Long.compare(((ScheduleRun) o).startTime, this.startTime);
    }
}
