/*
 * Upgrader for crawl files written by major version 16. It registers up to two ordered tasks: a
 * url_inspection column fix for files older than 16.7, then a chain of schema and content
 * transforms. That chain calls static steps from the upgraders of later versions in turn. All
 * statements run on the connection passed in by the task queue, and the version and progress
 * listener are passed down to each helper.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.db.utils.DatabaseUtils;
import uk.co.mivotor.seospider.api.inspection.InspectionColumn;
import uk.co.mivotor.seospider.data.MetaRefreshTable;
import uk.co.mivotor.seospider.db.DbColumns;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.seospider.db.UrlInspectionColumns;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

final public class V16CrawlFileUpgrader extends CrawlFileUpgrader {
    V16CrawlFileUpgrader(
            final SoftwareVersion version,
            final ResultsManager results,
            final Path crawlPath,
            final File crawlFile,
            final Consumer<Progress> progressListener) {
        super(version, results, crawlPath, crawlFile, progressListener);
    }

    @Override
    final void transformDatabase(final UpgradeTaskQueue tasks) {
        // Only files older than 16.7 get the fix: 16.5 runs both tasks, while 16.7 or later runs
        // only the second.
        if (this.version.getMinorVersion() < 7) {
            tasks.addTask(
                "Performing v16.7 DB fix ups",
                this::addUrlInspectionTable
            );
        }

        tasks.addTask(
            "doTransformToLatestVersion",
            this::transformToLatestVersion
        );

    }

    /**
     * Static so that other upgraders can reuse it. It adds Interaction to Next Paint and Time to
     * First Byte columns (category and milliseconds, for both page and origin) to page_speed_api,
     * then the meta refresh columns to urls.
     */
    static void createV16Tables(
            final SoftwareVersion version,
            final Statement statement,
            final Consumer<Progress> progressListener) {

        // PageSpeed Insights API

        DbUpgradeHelper.addColumns(
            version,
            "page_speed_api",
            List.of(
                DbColumns.toDbColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY),
                DbColumns.toDbColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY),
                DbColumns.toDbColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS),
                DbColumns.toDbColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS),
                DbColumns.toDbColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY),
                DbColumns.toDbColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY),
                DbColumns.toDbColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS),
                DbColumns.toDbColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS)
            ),
            statement,
            progressListener
        );

        // Crawl specific changes:

        DbUpgradeHelper.addColumns(
            version,
            "urls",
            UrlColumn.toDbColumn(2, MetaRefreshTable.INSTANCE),
            statement,
            progressListener
        );
    }

    private void addUrlInspectionTable(final Connection connection) throws SQLException {
        try (final Statement statement = connection.createStatement()) {
            // Adds a column rather than creating a table, and does nothing when url_inspection is
            // absent.
            if (DatabaseUtils.tableExists(connection, "url_inspection")) {
                statement.execute(
                    DbUpgradeHelper.addColumnSql(version, "url_inspection",
                        UrlInspectionColumns.toDbColumn(InspectionColumn.DAYS_SINCE_LAST_CRAWL),
                        progressListener)
                );
            }
        }
    }

    private void transformToLatestVersion(
            final Connection connection) throws SQLException {

        try (final Statement statement = connection.createStatement()) {

            // Columns are added before the content transforms below, which run on the resulting
            // schema.
            createV16Tables(version, statement, progressListener);
            logProgress("V16DbTransforms.doAddV17Columns done");

            // Content transforms
            UpgradeToLatest.upgradeUrlsTable(version,
                    statement, progressListener);
            LatestVersionUpgrade.updateLinks(version, statement, progressListener);
            LatestVersionUpgrade.updateUrlsAndLanguageErrors(version,
                    statement, progressListener);
            LatestVersionUpgrade.updateUrls(version, statement, progressListener);
            Upgrade19Point1.updateUrlsAndPageSpeed(version,
                    statement, progressListener);
            DbUpgradeV20_1.applyBasicUpdates(version,
                    statement, progressListener);
            DbUpgradeV20_1.alterColumnTypes(version,
                    connection, statement, progressListener);
            V21DbUpgrade.addAhrefsColumns(version, statement, progressListener);
            V21DbUpgrade.upgradeAhrefsTable(version,
                    connection, progressListener);
            ApiMetricsDbTransforms.transformPageSpeedApi(version,
                    statement, progressListener);

            ApiMetricsDbTransforms.transformUrls(version,
                    statement, progressListener);
            ApiMetricsDbTransforms.transformAhrefsApi(version,
                    statement, progressListener);
            // Runs last, after the Ahrefs table upgrade and Ahrefs API transforms that come before
            // it in this chain.
            Upgrade232.removeLegacyAhrefsColumns(connection);
        }
    }

}
