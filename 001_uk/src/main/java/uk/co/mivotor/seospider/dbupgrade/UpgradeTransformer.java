package uk.co.mivotor.seospider.dbupgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import uk.co.mivotor.db.utils.ConnectionInitialiser;

/**
 * Collects named database actions and runs them in the order they were added.
 */
final class UpgradeTransformer {
    /**
     * Kept in insertion order. The same name may be added twice, and both tasks then run.
     */
    private final List<UpgradeTask> tasks = new ArrayList<>();
    private final Supplier<Connection> connectionSupplier;
    private final Consumer<String> logger;

    UpgradeTransformer(
            final Supplier<Connection> connectionSupplier,
            final Consumer<String> logger) {
        this.connectionSupplier = connectionSupplier;
        this.logger = logger;
    }

    /**
     * Name and action are not checked. A null action fails only when runAll reaches it.
     */
    final void addTransform(final String taskName, final ConnectionInitialiser lambda) {
        tasks.add(new UpgradeTask(taskName, lambda));
    }

    /**
     * An empty list means runAll would do nothing.
     */
    final boolean hasTransforms() {
        return !tasks.isEmpty();
    }

    /**
     * The connection supplier is called again for each task. The first SQLException stops the
     * loop, so later tasks do not run.
     */
    final void runAll() throws SQLException {
        for (final UpgradeTask task : tasks) {
            // Each task name is logged before it runs, so the last name logged marks the failing
            // step.
            logger.accept(task.name);
            task.action.initialise(connectionSupplier.get());
        }
    }
}
