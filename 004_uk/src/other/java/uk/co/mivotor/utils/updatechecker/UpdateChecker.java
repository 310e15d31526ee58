/*
 * Runs each update check as an UpdateCheckerTask on one named background thread. Checks therefore
 * queue in order, and check returns without waiting for network calls or dialogs.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class UpdateChecker {

    private final UpdateCheckerConfig config;
    private final ExecutorService executor;

    public UpdateChecker(UpdateCheckerConfig config) {
        this.config = config;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker"));
    }

    public void check(UpdateCheckerUI ui) {
        executor.execute(new UpdateCheckerTask(config, ui));
    }
}
