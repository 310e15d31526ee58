/*
 * Wraps another ReportVisitor during a multi-export. It counts started and completed tasks against
 * an expected total and turns each task's own progress into progress across the whole export
 * before passing it on. setExpectedTasks must be called before the first task starts, because
 * visit(Cancellable) throws otherwise. When the completed count reaches the total, the completion
 * hook runs and the success message goes to the delegate.
 */
package uk.co.mivotor.seospider.exports;

import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Observes an export in progress, translating the progress of each task into progress across all expected tasks
 * and forwarding events to a delegate. A callback can be registered for completion of all work in the export.
 */
public class ProgressObserver implements ReportVisitor
{
    private static final Logger LOG = LogManager.getLogger(ProgressObserver.class);

    // Fixed precision used for progress reporting
    private static final int PROGRESS_SCALE = 10000;

    private final ReportVisitor delegate;
    private final String exportName;
    private Runnable onStartHook      = () -> {};
    private Runnable onCompleteHook   = () -> {};

    private final AtomicInteger tasksStarted = new AtomicInteger(0);
    private volatile int expectedTasks       = 0;
    private final AtomicInteger tasksCompleted = new AtomicInteger(0);

    private volatile String statusMessage = "";
    /**
     * Progress of the running task, from 0 to 1. It is kept so that updates without a total can
     * reuse it, and it is reset to 0 after each completed task.
     */
    private volatile double progressFraction;

    public ProgressObserver(final ReportVisitor delegate, final String exportName)
    {
        this.delegate = delegate;
        this.exportName = exportName;
    }

    @Override
    public synchronized final void visit(Cancellable task)
    {
        tasksStarted.getAndIncrement();

        if (expectedTasks == 0)
        {
            throw new AssertionError("No tasks were expected by the observer");
        }

        LOG.debug("Multi-Export ({}) - Task {} of {} started", exportName, tasksStarted, expectedTasks);

        // After the first task, a chained observer's delegate receives the task start directly
        if (tasksStarted.get() == 1)
        {
            LOG.info("Multi-Export ({}) - Started with {} tasks", exportName, expectedTasks);
        }
        else if (delegate instanceof ProgressObserver child)
        {
            child.forwardStart(task);
            return;
        }
        forwardStart(task);
    }

    @Override
    public final void visit(CancelReason cancelReason)
    {
        // Cancellation and failure run the start hook, not the completion hook, before being
        // forwarded to the delegate.
        onStartHook.run();
        delegate.visit(cancelReason);
    }

    @Override
    public final void visit(TaskUpdate taskUpdate)
    {
        final int n = expectedTasks;
        // Worked case: 4 expected tasks, 1 completed and the current task at 0.5 give 0.25 + 0.125
        // = 0.375 overall, sent as 3750. An update whose total is 0 reuses the last fraction, and
        // progress above 1 is capped at 1.
        final double taskFraction = taskUpdate.getTotal() == 0 ? progressFraction : (progressFraction = Math.min(1.0, taskUpdate.getProgress()));
        final double completedTasks = (double) tasksCompleted.get() / n;
        final double tasksRemaining = 1.0 / (double) n;
        final double progressRatio = completedTasks + (tasksRemaining * taskFraction);

        // Update the reported task with the overall export progress
        // and the individual task progress is the sub-task for the progress fraction
        final TaskUpdate subTask = taskUpdate
                .getCurrentTask()
                .orElseGet(() -> new TaskUpdate(taskUpdate.getName(), (int) (PROGRESS_SCALE * taskFraction), PROGRESS_SCALE));
        // If the incoming update has its own current task, that becomes the sub-task; otherwise
        // one is built from the update's name and fraction.
        final TaskUpdate exportUpdate = new TaskUpdate(statusMessage, (int) (PROGRESS_SCALE * progressRatio), PROGRESS_SCALE)
                .setCurrentTask(subTask)
                .markStarted();

        delegate.visit(exportUpdate);
    }

    @Override
    public final synchronized void visit(String success)
    {
        tasksCompleted.getAndIncrement();
        resetFraction();

        LOG.info("Multi-Export ({}) - Task {} of {} completed", exportName, tasksCompleted.get(), expectedTasks);
        notifyIfDone(success);
    }

    /**
     * Marks a task as both started and completed.
     */
    @Override
    public final synchronized void finish()
    {
        tasksStarted.getAndIncrement();
        tasksCompleted.getAndIncrement();
        resetFraction();

        LOG.info("Multi-Export ({}) - Task {} of {} completed", exportName, tasksCompleted.get(), expectedTasks);
        notifyIfDone("");
    }

    @Override
    public final void visit(FailureMessage msg)
    {
        onStartHook.run();
        delegate.visit(msg);
    }


    private void forwardStart(final Cancellable task)
    {
        delegate.visit(task);
    }

    public final void setOnStart(final Runnable onStart)
    {
        this.onStartHook = onStart;
    }

    public final void setOnComplete(final Runnable onComplete)
    {
        this.onCompleteHook = onComplete;
    }

    public final synchronized void setExpectedTasks(final int expectedTasks)
    {
        this.expectedTasks = expectedTasks;
        updateStatusMessage();
    }

    private void resetFraction()
    {
        progressFraction = 0.0;
        updateStatusMessage();
    }

    private void updateStatusMessage()
    {
        final NumberFormat fmt = NumberFormat.getNumberInstance();
        // The shown number is completed plus one, capped at the total, so after 4 of 4 tasks it
        // reads 4, not 5.
        statusMessage = Messages.translate("dialog.report.writing.export_progress",
                fmt.format(Math.min(tasksCompleted.get() + 1, expectedTasks)), // 1-based number of the current export
                fmt.format(expectedTasks));
    }

    private void notifyIfDone(final String success)
    {
        // Runs only when the counts are exactly equal, so completions past the total trigger
        // nothing. The hook runs before the delegate sees the success message.
        if (tasksCompleted.get() == expectedTasks)
        {
            onCompleteHook.run();
            delegate.visit(success);
        }
    }
}
