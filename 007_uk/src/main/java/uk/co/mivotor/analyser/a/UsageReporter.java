/*
 * Reports a project's usage summary to the analytics logger when collection is on and the
 * project's last modification is not earlier than its last opening. The summary is read through
 * the project's database connection, wrapped in ProjectUsageStat, built and passed to the
 * AnalyticsLogger made in the constructor. An SQLException is logged at debug level and not
 * rethrown.
 */
package uk.co.mivotor.analyser.a;

import java.sql.SQLException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.operations.ImportEventOperations;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.utils.a.AnalyticsLogger;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UsageReporter {

    private static final Logger LOG = LogManager.getLogger(UsageReporter.class);

    private AnalyticsLogger sender;

    /**
     * Creates instance of reporter.
     */
    public UsageReporter(AppDirs formatter) {
        sender = new AnalyticsLogger(formatter);
    }

    /**
     * Sends analytics information.
     *
     * @param project        analyser project
     * @param usage          project usage statistics
     * @param collectionSpec {@code true} to collect data
     */
    public final void send(Project project,
                           ProjectProperties usage,
                           boolean collectionSpec) {

        // With collection off, nothing is queried and nothing is sent.
        if (!collectionSpec) {
            return;
        }

        // Equal timestamps pass the test, so a project modified at the same instant it was opened
        // is still reported.
        if (usage.getLastModified()
                >= usage.getLastOpened()) {

            try {
                var statistics
                        = new ImportEventOperations(
                        project.getConnection())
                        .getSummary();

                // requireNonNull throws NullPointerException when the project has no config,
                // before anything is sent. The catch below handles only SQLException, so that
                // exception reaches the caller.
                var analytics = new ProjectUsageStat(Objects.requireNonNull(project
                        .getConfig()), statistics);

                sender.log(analytics.build());
            } catch (SQLException e) {
                LOG.debug("Could not send Analytics Data", e);
            }

        }
    }

}
