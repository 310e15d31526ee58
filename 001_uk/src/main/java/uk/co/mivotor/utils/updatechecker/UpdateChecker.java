/*
 * Queues update checks on one named background thread, so checks run one at a time, in submission
 * order, off the caller's thread.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.updater.base.StatusReporter;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public final class UpdateChecker {

    private final UpdateConfig config;
    private final ExecutorService executor;

    public UpdateChecker(final UpdateConfig config) {
        this.config = config;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker"));
    }

    public final void checkForUpdates(final RateLimit limit, final StatusReporter statusReporter) {
        // The StatusReporter serves as the task's listener and receives its results or error.
        executor.execute(new UpdateCheckTask(config, statusReporter, limit));
    }
}
