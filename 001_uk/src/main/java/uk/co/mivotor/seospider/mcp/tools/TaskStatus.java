/*
 * Immutable record of task state, which describe turns into the text reply using formatProgress
 * and formatElapsed. EMPTY stands for the idle state before any task runs.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.time.Duration;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Immutable snapshot of the MCP server's current task state.
 */
public record TaskStatus(
        TaskState state,
        String task,                    /* Name of the current or last task. */
        String message,
        Progress progress,
        Duration elapsed
) {
    static final TaskStatus EMPTY = new TaskStatus(TaskState.IDLE, null, "No task has been run yet", null, Duration.ZERO);

    public String formatElapsed() {
        long seconds = elapsed.toSeconds();
        // Under a minute gives 59s, 125 seconds gives 2m 5s, and 3725 seconds gives 1h 2m,
        // dropping the seconds. Hours are not capped at 24.
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            return elapsed.toMinutesPart() + "m " + elapsed.toSecondsPart() + "s";
        } else {
            return elapsed.toHours() + "h " + elapsed.toMinutesPart() + "m";
        }
    }

    public String formatProgress() {
        if (progress == null) {
            return null;
        }
        String part = null;
        // A current/total pair wins over a percentage, and the progress message goes first, as in
        // Crawling 5/10. With neither a count nor a message, the result is null.
        if (progress.getCurrent() != null && progress.getTotal() != null) {
            part = progress.getCurrent() + "/" + progress.getTotal();
        } else if (progress.hasProgress()) {
            part = progress.getProgressAsInt() + "%";
        }
        String detail = progress.getMessage().orElse(null);
        if (detail != null) {
            part = part == null ? detail : detail + " " + part;
        }
        return part;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("Task state: ").append(state);
        if (task != null) {
            sb.append("\nTask: ").append(task);
        }
        String progressText = formatProgress();
        if (progressText != null && state == TaskState.RUNNING) {
            sb.append("\nProgress: ").append(progressText);
        }
        // Elapsed time is labelled "Running for" while running and "Took" for any other state
        // except IDLE, and it is omitted when idle.
        if (state == TaskState.RUNNING) {
            sb.append("\nRunning for: ").append(formatElapsed());
        } else if (state != TaskState.IDLE) {
            sb.append("\nTook: ").append(formatElapsed());
        }
        if (message != null) {
            sb.append('\n').append(message);
        }
        return sb.toString();
    }

    public String getTask() { return this.task; }
}
