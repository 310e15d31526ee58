package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.GA4Columns;
import uk.co.mivotor.seospider.persistence.HtmlValidationColumns2;
import uk.co.mivotor.seospider.tables.ChromeConsoleColumns;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

/**
 * Upgrades a 19.x crawl database: it applies the 19.1 fix-ups when needed, then every later schema
 * step.
 */
public final class Version19Upgrade extends CrawlUpgrader {
    /**
     * Arguments are passed unchanged to CrawlUpgrader.
     */
    Version19Upgrade(
            SoftwareVersion softwareVersion,
            CrawlSessionResults resultsManager,
            Path file,
            File outputDbFile,
            Consumer<Progress> progressListener) {
        super(softwareVersion, resultsManager, file, outputDbFile, progressListener);
    }

    @Override
    final void runTransforms(final UpgradeTransformer tasks) {
        // The console fix-up runs for any x.0 version, or for a 1.x beta numbered below 3. For
        // example, 19.1 Beta 2 qualifies, while 19.1 Beta 3 and the 19.1 release do not.
        if ((version.getMinor() == 0) || (version.getMinor() == 1 && version.isBeta() && version.getBetaNumber() < 3)) {
            // This task is added first, so it runs before the main update chain.
            tasks.addTransform("Performing v19.1 DB fix ups", this::updateChromeConsoleData);
        }
        // Queued in every case. runAll stops at the first SQLException, so if the fix-up fails
        // this step never runs.
        tasks.addTransform("doTransformToLatestVersion", this::runUpdates);
    }

    /**
     * Shared with LatestVersionUpgrade. It adds four url columns and three PageSpeed columns.
     */
    static void updateUrlsAndPageSpeed(
            final SoftwareVersion version,
            final Statement statement,
            final Consumer<Progress> listener) {
        DbUpgradeUtils.addColumns(
                version,
                "urls",
                List.of(
                        DbColumnUtils.totalPageTransferSize,
                        DbColumnUtils.langCode,
                        DbColumnUtils.scrapedFileName,
                        DbColumnUtils.co2),
                statement,
                listener);
        DbUpgradeUtils.addColumns(
                version,
                "page_speed_api",
                List.of(
                        ColumnDefinitions.toColumn(PageSpeedMetricsItem.TARGET_SIZE),
                        ColumnDefinitions.toColumn(PageSpeedMetricsItem.CONTENT_WIDTH),
                        ColumnDefinitions.toColumn(PageSpeedMetricsItem.FONT_DISPLAY_SIZE)),
                statement,
                listener);
    }

    /**
     * If chrome_console_data does not exist, nothing is done, so databases without that table
     * still upgrade.
     */
    private void updateChromeConsoleData(final Connection connection) throws SQLException {
        // The statement is closed even when the table is missing and nothing runs.
        try (Statement statement = connection.createStatement()) {
            if (DbTableUtils.tableExists(connection, "chrome_console_data")) {
                // Only the generated SQL runs here. The column is added with a single statement,
                // not through addColumns.
                statement.execute(
                        DbUpgradeUtils.buildAddColumnSql(
                                version,
                                "chrome_console_data",
                                ChromeConsoleColumns.InfoCountKey,
                                progressListener));
            }
        }
    }

    private void runUpdates(final Connection connection) throws SQLException {
        // One statement serves every step below. It is closed when the chain ends or throws.
        try (Statement statement = connection.createStatement()) {
            // Only validation columns 7 to 9 are added, on the basis that this schema already
            // holds the earlier ones.
            DbUpgradeUtils.addColumns(
                    version,
                    "html_validation_data",
                    List.of(
                            HtmlValidationColumns2.CONTAINS_UNSUPPORTED_PLUGIN,
                            HtmlValidationColumns2.CANONICAL_CONTAINS_INVALID_ATTRIBUTE,
                            HtmlValidationColumns2.CANONICAL_CONTAINS_FRAGMENT_URL),
                    statement,
                    progressListener);
            // Runs before applyBasicUpdates, which adds more columns to the same two tables.
            updateUrlsAndPageSpeed(version, statement, progressListener);

            // From this point the sequence matches LatestVersionUpgrade, so any change to one
            // chain should be made in the other as well.
            Version20Upgrade.applyBasicUpdates(version, statement, progressListener);
            // Also takes the connection, because it checks that each table exists before altering
            // it.
            Version20Upgrade.alterColumnTypes(version, connection, statement, progressListener);

            // The GA4 columns are added only after the column types have been widened.
            DbUpgradeUtils.addColumns(
                    version,
                    "ga4",
                    List.of(
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.KEY_EVENTS)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.PURCHASER_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
                    statement,
                    progressListener);

            // Later transforms follow in ascending version order: 21, then 22, then 23.
            Version21Upgrade.upgradeAhrefsApi(version, statement, progressListener);
            // This step needs the connection, not only the statement.
            Version21Upgrade.upgradeAhrefsApiWithConnection(version, connection, progressListener);

            Version22Upgrade.transformPageSpeedApi(version, statement, progressListener);
            Version22Upgrade.transformUrls(version, statement, progressListener);
            Version22Upgrade.transformAhrefsApi(version, statement, progressListener);

            // Legacy Ahrefs columns are removed only after all the transforms have run.
            Version23Upgrade.removeLegacyAhrefsColumns(connection);
        }
    }
}
