/*
 * Brings a crawl database written by an older software version up to the current schema by running
 * a fixed sequence of upgrade steps over one JDBC connection. logWithDiskUsage only registers
 * upgradeAll as a named task on the supplied UpgradeTaskQueue. When that task runs, it opens a
 * single Statement and passes it to each step in turn. Most steps also receive the read version
 * and progress listener inherited from CrawlUpgrader.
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
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

public final class UpgradeToLatest extends CrawlUpgrader
{
    UpgradeToLatest(SoftwareVersion readVersion, CrawlSessionResults results, Path path, File crawlFileName, Consumer<Progress> listener)
    {
        super(readVersion, results, path, crawlFileName, listener);
    }

    /**
     * Static and package-visible, so it needs only a version, statement and listener, not an
     * upgrader instance.
     */
    static void upgradeUrlsTable(final SoftwareVersion version, final Statement stmt, final Consumer<Progress> progressListener)
    {
        ColumnUpgradeHelper.addColumns(version, "urls", List.of(UrlColumn.STATUS_CODE, UrlColumn.DESTINATION_URL, UrlColumn.DEPTH, UrlColumn.HREFLANGS, UrlColumn.SOURCE_URL, UrlColumn.REDIRECT_CHAIN, UrlColumn.CANONICALS, UrlColumn.BLOCKED), stmt, progressListener);
    }

    private void upgradeAll(Connection con) throws SQLException
    {
        // Try-with-resources closes the shared Statement after the last step, or as soon as any
        // step throws SQLException, which skips the remaining steps.
        try (Statement stmt = con.createStatement())
        {
            upgradeUrlsTable(version, stmt, progressListener);
            LatestVersionUpgrade.updateLinks(version, stmt, progressListener);
            LatestVersionUpgrade.updateUrlsAndLanguageErrors(version, stmt, progressListener);
            LatestVersionUpgrade.updateUrls(version, stmt, progressListener);
            Upgrade19Point1.updateUrlsAndPageSpeed(version, stmt, progressListener);
            DbUpgradeV20_1.applyBasicUpdates(version, stmt, progressListener);
            DbUpgradeV20_1.alterColumnTypes(version, con, stmt, progressListener);
            Version21Upgrade.upgradeAhrefsApi(version, stmt, progressListener);
            Version21Upgrade.upgradeAhrefsApiWithConnection(version, con, progressListener);
            ApiMetricsDbTransforms.transformPageSpeedApi(version, stmt, progressListener);
            ApiMetricsDbTransforms.transformUrls(version, stmt, progressListener);
            ApiMetricsDbTransforms.transformAhrefsApi(version, stmt, progressListener);
            // Runs last and is given only the connection, so unlike the earlier steps it receives
            // neither the read version nor the listener.
            Upgrade232.removeLegacyAhrefsColumns(con);
        }
    }

    @Override
    final void logWithDiskUsage(final UpgradeTaskQueue runner)
    {
        runner.addTask("doTransformToLatestVersion", this::upgradeAll);
    }

}
