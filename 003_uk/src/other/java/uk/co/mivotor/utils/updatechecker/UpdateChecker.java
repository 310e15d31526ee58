package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.appupdater.AppUpdaterState;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

/**
 * <p>{@code UpdateChecker} provides a utility for checking if there is a more recent version of the application available
 * for download.</p>
 * <p>the constructor and {@link #checkForUpdates(UpdateCheckMode, AppUpdaterState)} take the information required for checking and notifying about
 * whether the software is outdated</p>
 */
public final class UpdateChecker {
    private final UpdateConfig config;
    private final ExecutorService executor;

    public UpdateChecker(UpdateConfig config) {
        this.config = config;
        // A single thread runs checks one at a time in submission order, so two checks never
        // update the stored check time concurrently.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker"));
    }

    /**
     * Checks if there is a more recent version of the application available for download.
     *
     * @param mode     indicates whether we are allowed to fetch the new release version from the
     *                 network, or if we are rate limited and may need to use the locally
     *                 cached version
     * @param listener a {@link uk.co.mivotor.utils.appupdater.AppUpdaterState} instance that will be notified when a more recent version is
     *                 available, or when it becomes apparent that no more recent version is available.
     */
    public final void checkForUpdates(UpdateCheckMode mode, AppUpdaterState listener) {
        // Returns at once; listener callbacks arrive on the UpdateChecker thread, not the
        // caller's.
        executor.execute(new UpdateCheckTask(config, listener, mode));
    }
}
