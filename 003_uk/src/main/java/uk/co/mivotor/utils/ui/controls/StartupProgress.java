/*
 * Reports startup progress to a listener as ProgressStatusUpdate signals. The owner calls addTasks
 * to grow the expected total and reportProgress once per finished step. Each report counts a
 * completion and sends completed/total, or a starting value while no tasks are registered. The
 * constructor sends the first report before any tasks can have been added, so that report always
 * carries the starting value.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.controls.ProgressStatusUpdate;
import uk.co.mivotor.utils.bg.controls.ReadySignal;
import uk.co.mivotor.utils.utils.Progress;

public class StartupProgress {

    private static final Logger LOG = LogManager.getLogger(StartupProgress.class);

    // total number of tasks to complete
    private long taskCount;

    // indicates how many tasks have been completed
    private long completedCount;

    // indicates whether the progress is determinate (based on taskCount and completedCount) or not
    private ProgressMode progressType;

    private Consumer<ReadySignal> listener;

    public StartupProgress(String taskDescription, Consumer<ReadySignal> listener, ProgressMode progressType) {
        this.progressType = progressType;
        this.listener = listener;

        this.taskCount = 0;
        this.completedCount = 0;

        reportProgress(taskDescription);
    }

    public final void addTasks(long newTasksCount) {
        this.taskCount += newTasksCount;
    }

    public void reportProgress(String taskDescription) {
        // The starting value is 0 in determinate mode and -1 in indeterminate mode. Either is
        // overwritten below once tasks exist, so indeterminate mode only has an effect while
        // taskCount is zero.
        double progress = 0.0;
        if (this.progressType == ProgressMode.INDETERMINATE) {
            progress = -1.0;
        }
        // Example: after addTasks(4), the third report sets completedCount to 3 and progress to
        // 0.75.
        if (this.taskCount > 0) {
            this.completedCount++;
            progress = (double) this.completedCount / this.taskCount;
            String mssg = "Startup Progress: "
                + "mProgressCount=" + this.completedCount
                + ", mNumStartupTasks=" + this.taskCount
                + ", progress=" + progress
                + ", '" + taskDescription + "'";
            LOG.debug(mssg);
        }
        listener.accept(new ProgressStatusUpdate(new Progress((float) progress, taskDescription)));
    }
}
