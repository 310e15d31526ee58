/*
 * Runs a ProgressableTask one step per executor job. After each step it submits itself again until
 * the source's loop count is reached or markStopped is called, and then changes the spider to the
 * state the supplier yields. start sets progress to 100, starts cookie handling, calls onCancel
 * then beginWork, and enters the loop. exit stops cookie handling, resets progress and closes
 * pending work. Each step reports progress in three ways: a log line at each new multiple of ten
 * percent, a rate-limited forwarder feeding publishProgress, and a rate-limited detailed log.
 */
package seo.spider.spider;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

/**
 * Shared stepping logic for tasks that run a fixed number of loops, one loop per executor run.
 */
// Implementations provide the start/cancel/finish callbacks while LoopTask handles the
// incremental loop, progress reporting, and the change to the next state afterwards.
abstract class LoopTask extends AbstractSpiderState2 {
    private static final Logger logger4 = LogManager.getLogger(LoopTask.class);

    private final Supplier<AbstractSpiderState2> taskSupplier;
    private final ProgressableTask loopSource;
    private final RateLimitedLogger progressThrottle;
    protected final RateLimitedMessageForwarder<Progress> throttledProgress;

    /**
     * Set by markStopped and read only at the top of each runLoop pass, so a step that is already
     * running completes before the task winds down.
     */
    private boolean stopped = false;
    private int completedLoops = 0;
    /**
     * Starts at -1 so the first multiple of ten reached, including 0%, is logged.
     */
    private int lastPercent = -1;

    LoopTask(final String taskName, final ProgressableTask loopSource, final SpiderContext spider, final Supplier<AbstractSpiderState2> taskSupplier) {
        super(spider, taskName + ":(Task - " + loopSource.getName() + ")", MemoryMonitoringMode.ENABLED);
        this.progressThrottle = new RateLimitedLogger(logger4, 60);
        this.taskSupplier = taskSupplier;
        this.loopSource = loopSource;
        this.throttledProgress = new RateLimitedMessageForwarder<>(this::publishProgress, 250L);
    }

    @Override
    public void start() {
        getResults().getProgress().setPercent(100);
        this.spider.getCookieSettings().start();
        // onCancel runs on every start, before beginWork, not only when the task is cancelled.
        this.onCancel();
        this.beginWork();
        this.runLoop();
    }

    @Override
    public void exit() {
        this.spider.getCookieSettings().stop();

        getResults().getProgress().reset();
        getResults().getPending().closeAll();
    }

    abstract void beginWork();

    abstract void finishWork();

    abstract void onFinish();

    abstract void onCancel();

    abstract void publishProgress(Progress message);

    protected final void markStopped() {
        this.stopped = true;
    }

    private void runLoop() {
        // A stopped task cancels its source and ends through completeTask, which calls finishWork.
        // Normal completion goes through finishTask, which calls onFinish. Both paths move to the
        // supplier's next state.
        if (stopped) {
            logger4.info("{} Stopped. {} of {} loops complete", loopSource.getName(), completedLoops, totalLoops());
            loopSource.cancel();
            completeTask();
            return;
        }

        // Handle empty loop tasks.
        if (totalLoops() == 0) {
            // With zero loops, progressFraction returns 1, so this reports 100% before finishing.
            reportProgress(0);
            finishTask();
            return;
        }

        // Perform a loop (if there are any left to perform)
        if (completedLoops < totalLoops()) {
            if (loopSource.runStep()) {
                completedLoops += 1;
            } else {
                // A false result from runStep means the source has no more work. The count jumps
                // to the total, so the check below finishes the task on this pass.
                completedLoops = totalLoops();
            }
            reportProgress(completedLoops);
        }

        // Only run the completion action if all loops are completed.
        if (completedLoops == totalLoops()) {
            finishTask();
        } else {
            // Each step is a separate executor job, so other queued work and a markStopped call
            // can happen between steps.
            spider.getSpiderExecutor().execute(this::runLoop);
        }
    }

    private int totalLoops() {
        return loopSource.getLoopCount();
    }

    private void reportProgress(final int current) {
        double progress = progressFraction(current);
        int nextPercent = (int) (progress * 100.0d);
        // Example: 3 of 7 loops gives 0.428…, truncated to 42, which is not a multiple of ten, so
        // nothing is logged. 7 of 10 gives 70, which is logged once.
        if (nextPercent != lastPercent && (nextPercent % 10 == 0)) {
            lastPercent = nextPercent;
            logger4.info("{} progress: {}%", loopSource.getName(), nextPercent);
        }
        throttledProgress.forward(() -> new Progress(progress, loopSource.getStatusText()));
        progressThrottle.log(loopSource::getDetailedStatusText);
    }

    private double progressFraction(final int current) {
        return totalLoops() > 0 ? (double) current / (double) totalLoops() : 1;
    }

    protected void completeTask() {
        throttledProgress.flush();
        this.finishWork();
        spider.changeState(taskSupplier.get());
    }

    private void finishTask() {
        throttledProgress.flush();
        this.onFinish();
        spider.changeState(taskSupplier.get());
    }

}
