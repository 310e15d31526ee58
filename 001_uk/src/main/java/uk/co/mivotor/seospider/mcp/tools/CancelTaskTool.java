/*
 * Stops the running background task on request and reports whether it actually ended. When nothing
 * is running it replies at once with the current status. Otherwise it calls the task manager's
 * stop handler and polls isRunning every 50 ms for up to five seconds. It then replies with a
 * stopped or still-running message followed by the status description.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.time.Duration;

final class CancelTaskTool extends BaseSpiderTool {

    private static final String toolName = "sf_cancel_task";
    private static final String DESCRIPTION = "Cancels the background task currently running, freeing the " +
            "SEO Spider to serve other tools. Use this when a task is taking too long or was started by " +
            "mistake. Any partly completed work is discarded.";

    static final String SCHEMA = buildObjectSchema(toolName, DESCRIPTION);

    /** How long to wait for a cancelled task to stop before replying. */
    private static final Duration WAIT_TIMEOUT = Duration.ofSeconds(5);

    /** How often cancellation enquires whether the task has stopped. */
    private static final long POLL_INTERVAL_MILLIS = 50L;

    CancelTaskTool(final ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Opts out of the base class's state check so a cancel can be issued whatever state the spider
     * is in.
     */
    @Override
    protected final boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected final void execute(final ResultSink sink, final McpArguments arguments) throws InterruptedException {
        if (!taskManager.isRunning()) {
            sink.reply("No task is currently running, so there was nothing to cancel." + "\n"
                    + taskManager.getStatus().describe());
            return;
        }
        // Wait up to WAIT_TIMEOUT for the task to stop.
        taskManager.runStopHandler();
        // With a 5 s wait and a 50 ms poll the loop makes at most about 100 checks, and the
        // nanoTime deadline is unaffected by wall-clock changes.
        final long deadline = System.nanoTime() + WAIT_TIMEOUT.toNanos();
        while (taskManager.isRunning() && System.nanoTime() < deadline) {
            Thread.sleep(POLL_INTERVAL_MILLIS);
        }
        // Reads isRunning again after the loop, because the loop ends the same way whether the
        // task stopped or the deadline passed.
        final boolean stopped = !taskManager.isRunning();
        final String message = stopped
                ? "Cancellation requested and the task has stopped."
                : "Cancellation requested, but the task has not stopped yet. Not every task " + "notices a cancellation immediately. " +
                  "Call sf_task_status to check whether it has ended.";
        sink.reply(message + "\n"+ taskManager.getStatus().describe());
    }

}
