/*
 * Brings an older crawl database up to the current schema. transformDatabase queues one task,
 * doTransformToLatestVersion. Its runUpdates opens a single Statement on the task's connection and
 * applies column additions, type changes and API metric transforms in a fixed order, passing the
 * file's version and the progress listener to each step. The three static helpers add columns to
 * the urls, links and language_error_counts tables and can also be called on their own.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.db.ErrorSummaryColumns;
import uk.co.mivotor.seospider.db.Ga4Columns;
import uk.co.mivotor.seospider.db.HtmlValidationColumns2;
import uk.co.mivotor.seospider.db.LinksTableColumns;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class LatestVersionUpgrade extends CrawlFileUpgrader {
    LatestVersionUpgrade(
            SoftwareVersion softwareVersion,
            ResultsManager resultsManager,
            Path file,
            File outputDbFile,
            Consumer<Progress> progressListener) {
        super(softwareVersion, resultsManager, file, outputDbFile, progressListener);
    }

    @Override
    final void transformDatabase(final UpgradeTaskQueue tasks) {
        // Only the task is registered here; runUpdates runs later with the connection the queue
        // supplies.
        tasks.addTask("doTransformToLatestVersion", this::runUpdates);
    }

    private void runUpdates(final Connection connection) throws SQLException {
        // try-with-resources closes the shared Statement even when a step throws, and the
        // connection itself is left open for its owner.
        try (Statement statement = connection.createStatement()) {
            updateLinks(version, statement, progressListener);
            updateUrlsAndLanguageErrors(version, statement, progressListener);
            updateUrls(version, statement, progressListener);
            // Nine validation columns are added to html_validation_data in one call.
            ColumnUpgradeHelper.addColumns(
                    version,
                    "html_validation_data",
                    List.of(
                            HtmlValidationColumns2.column1,
                            HtmlValidationColumns2.column2,
                            HtmlValidationColumns2.column3,
                            HtmlValidationColumns2.column4,
                            HtmlValidationColumns2.column5,
                            HtmlValidationColumns2.column6,
                            HtmlValidationColumns2.column7,
                            HtmlValidationColumns2.column8,
                            HtmlValidationColumns2.column9),
                    statement,
                    progressListener);
            // Helpers from earlier version upgrades are reused here, each given the same version,
            // statement and listener.
            Upgrade19Point1.updateUrlsAndPageSpeed(version, statement, progressListener);
            DbUpgradeV20_1.applyBasicUpdates(version, statement, progressListener);
            // Unlike the steps around it, this one takes the connection as well as the statement.
            DbUpgradeV20_1.alterColumnTypes(version, connection, statement, progressListener);

            // Five GA4 header columns, covering key events and the purchaser and key-event rates,
            // are added to the ga4 table, each built from its header type.
            ColumnUpgradeHelper.addColumns(
                    version,
                    "ga4",
                    List.of(
                            Ga4Columns.headerColumn(GA4ColumnHeader.forType(GA4ColumnHeaderType.KEY_EVENTS)),
                            Ga4Columns.headerColumn(GA4ColumnHeader.forType(GA4ColumnHeaderType.PURCHASER_RATE)),
                            Ga4Columns.headerColumn(GA4ColumnHeader.forType(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
                            Ga4Columns.headerColumn(GA4ColumnHeader.forType(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
                            Ga4Columns.headerColumn(GA4ColumnHeader.forType(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
                    statement,
                    progressListener);

            V21DbUpgrade.addAhrefsColumns(version, statement, progressListener);
            // Works on the connection rather than the shared statement, after the Ahrefs columns
            // above are added.
            V21DbUpgrade.upgradeAhrefsTable(version, connection, progressListener);

            ApiMetricsDbTransforms.transformPageSpeedApi(version, statement, progressListener);
            ApiMetricsDbTransforms.transformUrls(version, statement, progressListener);
            ApiMetricsDbTransforms.transformAhrefsApi(version, statement, progressListener);

            // Runs last and takes only the connection, after every Ahrefs step above has run.
            Upgrade232.removeLegacyAhrefsColumns(connection);
        }
    }

    /**
     * Adds the urls columns one call each, in numbered order. Some calls pass a single column and
     * others a list, so both forms of addColumns are used.
     */
    static void updateUrls(
            final SoftwareVersion version,
            final Statement statement,
            final Consumer<Progress> listener) {
        ColumnUpgradeHelper.addColumns(version, "urls", UrlColumn.column1, statement, listener);
        ColumnUpgradeHelper.addColumns(version, "urls", UrlColumn.column2, statement, listener);
        ColumnUpgradeHelper.addColumns(version, "urls", UrlColumn.column3, statement, listener);
        ColumnUpgradeHelper.addColumns(
                version,
                "urls",
                List.of(UrlColumn.column4, UrlColumn.column5),
                statement,
                listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column6), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column7), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column8), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column9), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column10), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version, "urls", List.of(UrlColumn.column11), statement, listener);
    }

    /**
     * Adds four links columns in a single call.
     */
    static void updateLinks(
            final SoftwareVersion version,
            final Statement statement,
            final Consumer<Progress> listener) {
        ColumnUpgradeHelper.addColumns(
                version,
                "links",
                List.of(
                        LinksTableColumns.column1,
                        LinksTableColumns.column2,
                        LinksTableColumns.column3,
                        LinksTableColumns.column4),
                statement,
                listener);
    }

    /**
     * Adds one column to urls and the segment column to language_error_counts. Arrays.asList over
     * a Column2 array gives a List<Column2>, whatever each column's own type is.
     */
    static void updateUrlsAndLanguageErrors(
            final SoftwareVersion version,
            final Statement statement,
            final Consumer<Progress> listener) {
        ColumnUpgradeHelper.addColumns(
                version, "urls", Arrays.asList(new Column2[]{UrlColumn.column12}), statement, listener);
        ColumnUpgradeHelper.addColumns(
                version,
                "language_error_counts",
                Arrays.asList(new Column2[]{ErrorSummaryColumns.segmentColumn}),
                statement,
                listener);
    }
}
