package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.tables.AhrefsColumns;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.upgrade.AhrefsMetricsMapper;
import uk.co.mivotor.utils.sqlbuilder.Assignments;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Upgrades a 22.x crawl database: new PageSpeed columns, the url heading count columns filled from
 * the stored heading list sizes, the Ahrefs metric columns, then the removal of the legacy Ahrefs
 * columns.
 */
public final class Version22Upgrade extends CrawlUpgrader
{
    Version22Upgrade(SoftwareVersion version, CrawlSessionResults results, Path storageDir, File crawlFile, Consumer<Progress> progressListener)
    {
        super(version, results, storageDir, crawlFile, progressListener);
    }

    @Override
    final void runTransforms(final UpgradeTransformer runner)
    {
        // All three steps and the legacy column pass run as one transform on a single connection.
        runner.addTransform("doTransformToLatestVersion", this::runUpgrades);
    }

    private void runUpgrades(final Connection connection) throws SQLException
    {
        // The three 22 steps share this statement; the legacy pass creates its own from the
        // connection.
        try (Statement statement = connection.createStatement())
        {
            transformPageSpeedApi(version, statement, progressListener);
            transformUrls(version, statement, progressListener);
            transformAhrefsApi(version, statement, progressListener);
            // Runs after transformAhrefsApi, so column types are read once the new Ahrefs columns
            // exist; each INTEGER column whose item type is Long is changed to a long column.
            Version23Upgrade.removeLegacyAhrefsColumns(connection);
        }
    }

    /**
     * Adds one page_speed_api column per listed metric, each built with
     * ColumnDefinitions.toColumn.
     */
    static void transformPageSpeedApi(final SoftwareVersion version, final Statement statement, final Consumer<Progress> progressListener)
    {
        DbUpgradeUtils.addColumns(version, "page_speed_api", List.of(
            PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS,
            PageSpeedMetricsItem.NO_OF_REDIRECTS,
            PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY,
            PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION,
            PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS,
            PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS,
            PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS,
            PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS,
            PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS,
            PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY,
            PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS,
            PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS,
            PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE,

            PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY,
            PageSpeedMetricsItem.LCP_BREAKDOWN,
            PageSpeedMetricsItem.FORCED_REFLOW,
            PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE,
            PageSpeedMetricsItem.THIRD_PARTIES,
            PageSpeedMetricsItem.USER_TIMINGS,
            PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT
        ).stream().map(ColumnDefinitions::toColumn).toList(), statement, progressListener);
    }

    static void transformUrls(final SoftwareVersion version, final Statement statement, final Consumer<Progress> progressListener) throws SQLException
    {
        // The count columns must exist before the UPDATE below assigns them.
        DbUpgradeUtils.addColumns(version, "urls", List.of(
            DbColumnUtils.h1Count, DbColumnUtils.h1JsCount, DbColumnUtils.h2ActualCount
        ), statement, progressListener);

        // Each pair sets the first column from the second, e.g. a row holding 3 in numH1 gets 3 in
        // h1Count.
        final Assignments assignments = new Assignments();
        assignments.add(DbColumnUtils.h1Count.getName(), DbColumnUtils.numH1.getName());
        assignments.add(DbColumnUtils.h1JsCount.getName(), DbColumnUtils.numH1Js.getName());
        assignments.add(DbColumnUtils.h2ActualCount.getName(), DbColumnUtils.numH2.getName());

        // No condition is given, so the update covers every row of urls.
        statement.execute(SqlBuilder.create().update("urls").set(assignments.toString()).build());
    }

    static void transformAhrefsApi(final SoftwareVersion version, final Statement statement, final Consumer<Progress> progressListener)
    {
        // Adds a column for every metric the mapper lists, then switches the two rank columns to
        // float.
        DbUpgradeUtils.addColumns(version, "ahrefs_api",
            AhrefsMetricsMapper.listMetricItems().stream()
                .map(AhrefsColumns::createMetricColumn).toList(), statement, progressListener);
        DbTableUtils.changeToFloatColumn(statement, "ahrefs_api", AhrefsMetricsItem.AHREFS_RANK_EXACT.name());
        DbTableUtils.changeToFloatColumn(statement, "ahrefs_api", AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.name());
    }
}
