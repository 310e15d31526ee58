package uk.co.mivotor.utils.W.b;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Updates the progress bar based on a {@link Progress}.
 */
public final class TaskProgressUpdater implements SplashNotification {

    private final Progress task;

    /**
     * Constructor.
     *
     * @param task The task used to update the progress bar.
     */
    public TaskProgressUpdater(final Progress task) {
        this.task = task;
    }

    /**
     * Copies the task's progress and message into the shared bar and label; an empty message
     * blanks the label instead of leaving stale text.
     */
    @Override
    public final void handle() {
        SplashPreloader.progressBar.setProgress(task.getProgressAsFloat());
        SplashPreloader.statusLabel.setText(task.getMessage().orElse(""));
    }
}
