/*
 * Reacts to disk usage reports for one project. When free bytes drop below the low-space
 * threshold, it logs a warning, cancels all scheduled work, shows the not-enough-disk-space
 * message and stops the cleaner. On each push it starts the cleaner unless running is set.
 */
package uk.co.mivotor.analyser.project;

import java.util.Objects;

import uk.co.mivotor.utils.utils.TaskMonitor;

public final class DiskSpaceMonitor
        implements uk.co.mivotor.utils.l.DiskUsageListener, TaskMonitor
{
    private Project project;
    private boolean running;

    /**
     * Package-private; a null project fails at once with NullPointerException, so later calls can
     * use it without checks.
     */
    DiskSpaceMonitor(final Project project)
    {
        Objects.requireNonNull(project);
        this.project = project;
        this.running = false;
    }

    @Override public void onDiskUsage(final uk.co.mivotor.utils.l.DiskUsage diskSpace)
    {
        if (diskSpace.getFreeBytes() < uk.co.mivotor.utils.l.DiskConstants.LOW_SPACE_THRESHOLD)
        {
            Project.logger.warn(() -> "Low disk space: " + diskSpace);
            this.project.scheduler.cancelAll();

            this.project.userAgentRefresher.onMessage(
                    uk.co.mivotor.ui.a.Translations.translate("dialog.not_enough_disk_space"));

            this.project.cleaner.stop();

            this.running = false;
        }
    }

    @Override public void onPush()
    {
        if (!this.running)
        {
            this.project.cleaner.start();
        }
    }
}
