/*
 * Upgrades a crawl database by queuing SQL tasks that each receive a Connection. The first task is
 * queued only for minor versions below 2 and adds a fix column to the urls table. The second task
 * adds and drops filter keymap columns and then runs the later transforms in sequence, so this one
 * queued call carries the database through every step. Each keymap table is checked before it is
 * changed, because not every FilterKeyType may have a table, and missing tables are skipped.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.V16FixUpUpgrade;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

public final class DbUpgradeV14_2 extends CrawlUpgrader {

    DbUpgradeV14_2(final SoftwareVersion v,
                   final CrawlSessionResults r,
                   final Path p,
                   final File cd,
                   final Consumer<Progress> pl) {
        super(v, r, p, cd, pl);
    }

    @Override
    final void logWithDiskUsage(final UpgradeTaskQueue queue) {
        // Only the minor number is compared: version 14.1 queues both tasks, while 14.2 queues
        // just the transform.
        if (version.getMinor() < 2) {
            queue.addTask("Performing v14.2 DB fix ups", this::applyUrlsFixup);
        }
        queue.addTask("doTransformToLatestVersion", this::applyFixups);
    }

    private void applyUrlsFixup(final Connection connection) throws SQLException {
        // Try-with-resources closes the statement even if execute throws.
        try (final Statement statement = connection.createStatement()) {
            statement.execute(ColumnUpgradeHelper.addColumnSql(version, "urls",
                    UrlColumn.URL_FIX_COLUMN, progressListener));
        }
    }

    private void applyFixups(final Connection connection) throws SQLException {
        // One statement is shared by every step below and closed when the block exits. A
        // SQLException from any step aborts all the steps after it.
        try (final Statement statement = connection.createStatement()) {
            final List columns = List.of(FilterKeymapColumns.addedColumn, FilterKeymapColumns.removedColumn);
            // Adds the added and removed columns to each keymap table that exists; absent tables
            // are skipped, not created.
            for (final FilterKeyType type : FilterKeyType.values()) {
                final String tableName = FilterKeymapColumns.getKeyMapName(type);
                if (DbTableUtils.tableExists(connection, tableName)) {
                    ColumnUpgradeHelper.addColumns(version, tableName, columns, statement, progressListener);
                }
            }
            statement.execute(ColumnUpgradeHelper.addColumnSql(version, "urls",
                    UrlColumn.OBSOLETE_COLUMN, progressListener));

            applyFilterKeyUpdates(version, connection, statement, progressListener);
            LegacyDbTransforms.transformGoogleAnalytics(version, statement, progressListener);
            // The diff_changed_enum_map column is dropped only after the changed column has been
            // added and the Google Analytics transform has run.
            for (final FilterKeyType type : FilterKeyType.values()) {
                final String tableName = FilterKeymapColumns.getKeyMapName(type);
                if (DbTableUtils.tableExists(connection, tableName)) {
                    statement.execute(ColumnUpgradeHelper.dropColumnSql(version, tableName,
                            "diff_changed_enum_map", progressListener));
                }
            }
            LegacyDbTransforms.transformUrlsColumn(version, statement, progressListener);
            LegacyDbTransforms.transformLinks(version, statement, progressListener);
            LegacyDbTransforms.transformInlinkCounts(config, version, statement, progressListener);
            LegacyDbTransforms.transformUrlCanonicals(version, statement, progressListener);

            // From here the steps run in sequence, and most are given the same source version and
            // statement. The column-type and Ahrefs steps also take the connection, and the last
            // step takes only the connection.
            V16FixUpUpgrade.createV16Tables(version, statement, progressListener);
            UpgradeToLatest.upgradeUrlsTable(version, statement, progressListener);
            LatestVersionUpgrade.updateLinks(version, statement, progressListener);
            LatestVersionUpgrade.updateUrlsAndLanguageErrors(version, statement, progressListener);
            LatestVersionUpgrade.updateUrls(version, statement, progressListener);
            Upgrade19Point1.updateUrlsAndPageSpeed(version, statement, progressListener);
            DbUpgradeV20_1.applyBasicUpdates(version, statement, progressListener);
            DbUpgradeV20_1.alterColumnTypes(version, connection, statement, progressListener);
            Version21Upgrade.upgradeAhrefsApi(version, statement, progressListener);
            Version21Upgrade.upgradeAhrefsApiWithConnection(version, connection, progressListener);
            ApiMetricsDbTransforms.transformPageSpeedApi(version, statement, progressListener);
            ApiMetricsDbTransforms.transformUrls(version, statement, progressListener);
            ApiMetricsDbTransforms.transformAhrefsApi(version, statement, progressListener);
            Upgrade232.removeLegacyAhrefsColumns(connection);
        }
    }

    /**
     * Adds the changed column to each existing keymap table. It builds the SQL per table and runs
     * it on the caller's statement, which it leaves open.
     */
    static void applyFilterKeyUpdates(final SoftwareVersion version,
                                      final Connection connection,
                                      final Statement statement,
                                      final Consumer<Progress> progressListener) throws SQLException {
        for (final FilterKeyType type : FilterKeyType.values()) {
            final String tableName = FilterKeymapColumns.getKeyMapName(type);
            if (DbTableUtils.tableExists(connection, tableName)) {
                final String sql = ColumnUpgradeHelper.addColumnSql(version, tableName,
                        FilterKeymapColumns.changedColumn, progressListener);
                statement.execute(sql);
            }
        }
    }
}
