package uk.co.mivotor.seospider.dbupgrade;

import uk.co.mivotor.db.utils.ConnectionInitialiser;

/**
 * One named step of a crawl file upgrade, queued on an {@link UpgradeTransformer} and run on the
 * connection it supplies.
 */
final class UpgradeTask {
    final String name;
    /**
     * The connection is given to the action when the task runs. Both fields are kept as given.
     */
    final ConnectionInitialiser action;

    UpgradeTask(final String name, final ConnectionInitialiser action) {
        this.name = name;
        this.action = action;
    }
}
