/*
 * Runs sub-tasks one after another, giving the current one a single runStep per call and moving on
 * when it reports no further steps. The loop count is the sum of the sub-tasks' counts, so a
 * runner's fixed loop covers them all. Two stopwatches time each sub-task and the whole run for
 * the log, and stepCount counts calls for subclasses' status texts. With no sub-tasks, isComplete
 * is true at once, but runStep would fail in getCurrentTask.
 */
package uk.co.mivotor.seospider.progress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.NumberFormat;

public abstract class CompositeProgressableTask implements ProgressableTask {
    /** The logger */
    private final static Logger logger = LogManager.getLogger(CompositeProgressableTask.class);

    private final List<ProgressableTask> tasks;
    private boolean notStarted;
    private int currentIndex;
    private boolean startingTask;
    private final StopWatch totalTimer;
    private final StopWatch taskTimer;
    private int stepCount;

    protected CompositeProgressableTask() {
        tasks = new ArrayList<>();
        notStarted = true;
        currentIndex = 0;
        startingTask = true;
        totalTimer = new StopWatch();
        taskTimer = new StopWatch();
        stepCount = 0;
    }

    public void addTask(ProgressableTask task) {
        // Tasks with zero loops are skipped, so every sub-task entered gets at least one step from
        // the runner's budget.
        if (task.getLoopCount() > 0)
            tasks.add(task);
    }

    public final void addAll(Collection<? extends ProgressableTask> tasks) {
        tasks.forEach(this::addTask);
    }

    @Override
    public int getLoopCount() {
        return tasks.stream()
                .mapToInt(ProgressableTask::getLoopCount)
                .sum();
    }

    @Override
    public final boolean runStep() {
        if (notStarted) {
            notStarted = false;
            totalTimer.start();
        }

        final ProgressableTask task = getCurrentTask();

        // startingTask is true on the first call and after each sub-task finishes, so the start
        // log and timer restart happen once per sub-task.
        if (startingTask) {
            logger.info(() -> "Starting task " + task.getName() + ", will take " + NumberFormat.USER.format(task.getLoopCount()) + " loops");
            startingTask = false;
            taskTimer.start();
        }

        boolean taskHasMoreSteps = task.runStep();
        // Example: sub-tasks A with 2 loops and B with 1. Call 1 runs A, which returns true. Call
        // 2 runs A, which returns false, so the index moves to 1. Call 3 runs B, which returns
        // false, so the index moves to 2 and the method returns false. That is 3 calls, matching
        // the loop count of 3.
        if (!taskHasMoreSteps) {
            currentIndex++;

            logger.info(() -> "Completed task " + task.getName() + " in " + taskTimer.snapshot().toHoursMinutesSeconds());

            startingTask = true;
        }

        boolean allComplete = isComplete();
        if (allComplete) {
            logger.info(() -> "Completed all tasks in " + totalTimer.snapshot().toHoursMinutesSeconds());
        }

        stepCount++;

        return !allComplete;
    }

    @Override
    public void cancel() {
        // Cancel goes to every sub-task, including finished ones and ones not yet started.
        tasks.forEach(ProgressableTask::cancel);

        logger.info(() -> "Cancelled after " + totalTimer.snapshot().toHoursMinutesSeconds());
    }

    protected final int getStepCount() { return stepCount; }

    protected final int getCurrentIndex() {
        return currentIndex;
    }

    protected final int getTaskCount() {
        return tasks.size();
    }

    protected final ProgressableTask getCurrentTask() {
        return tasks.get(currentIndex);
    }

    protected final boolean isComplete() {
        return currentIndex == getTaskCount();
    }
}
