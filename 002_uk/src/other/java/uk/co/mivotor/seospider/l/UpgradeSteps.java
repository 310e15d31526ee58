package uk.co.mivotor.seospider.l;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Named steps of an upgrade, run in the order they were added. */
final class UpgradeSteps {

    /**
     * Kept in insertion order, which is the order run uses.
     */
    private final List<id1248119542> steps = new ArrayList<>();

    // Provides the connection each step runs against.
    private final Supplier<Connection> connectionSupplier;
    // Receives the name of each step before it runs.
    private final Consumer<String> reporter;

    /**
     * The supplier is called once for each step, so each step gets its own call to get().
     */
    UpgradeSteps(Supplier<Connection> connectionSupplier, Consumer<String> reporter) {
        this.connectionSupplier = connectionSupplier;
        this.reporter = reporter;
    }

    /**
     * Adds a step to the end of the list.
     *
     * @param name          the name reported when the step runs.
     * @param upgradeAction the work done by the step.
     */
    final void addStep(final String name, final id1310657467 upgradeAction) {
        this.steps.add(new id1248119542(name, upgradeAction));
    }

    final boolean hasSteps() {
        return !this.steps.isEmpty();
    }

    /** Reports and runs each step in order. */
    final void run() throws SQLException {
        for (final id1248119542 step : this.steps) {
            // The name is reported before the step runs, so a failing step has already been
            // announced.
            this.reporter.accept(step.id1986286646);
            step.id142006137.perform(connectionSupplier.get());
        }
    }

}
