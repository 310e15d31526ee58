/*
 * Adds and converts the database columns needed for newer PageSpeed, URL and Ahrefs metric data
 * when an older crawl file is upgraded. transformDatabase queues a single task, and that task
 * opens one Statement and runs the PageSpeed, URL and Ahrefs steps in that order before removing
 * legacy Ahrefs columns through the Connection. The three static steps only receive the version, a
 * Statement and a progress listener, so LegacyDbTransforms can call them at the end of its own
 * longer chain in the same order.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.db.AhrefsColumns;
import uk.co.mivotor.seospider.db.DbColumns;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.utils.Sql;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.db.utils.SqlHelper;

public final class ApiMetricsDbTransforms extends CrawlFileUpgrader {

    public ApiMetricsDbTransforms(final SoftwareVersion version, final ResultsManager results,
                                  final Path newFile, final File oldFile,
                                  final Consumer<Progress> progressListener) {
        super(version, results, newFile, oldFile, progressListener);
    }

    @Override
    final void transformDatabase(final UpgradeTaskQueue upgradeTaskQueue) {
        // The queue supplies the Connection when it runs the task, so no database work happens
        // during this call.
        upgradeTaskQueue.addTask("doTransformToLatestVersion", this::runTransforms);
    }

    private void runTransforms(final Connection conn) throws SQLException {
        // The Statement is shared by all three transform steps and closed once after the last one.
        // The legacy Ahrefs column removal gets the Connection instead, but still runs inside the
        // try block, before the Statement is closed.
        try (final Statement stat = conn.createStatement()) {
            transformPageSpeedApi(version, stat, progressListener);
            transformUrls(version, stat, progressListener);
            transformAhrefsApi(version, stat, progressListener);
            Upgrade232.removeLegacyAhrefsColumns(conn);
        }
    }

    static void transformPageSpeedApi(final SoftwareVersion version, final Statement stat,
                                      final Consumer<Progress> progressListener) {
        // Each PageSpeedMetricsItem is converted with DbColumns::toDbColumn, and the resulting
        // column list is handed to ColumnUpgradeHelper together with the file's version and the
        // page_speed_api table name.
        ColumnUpgradeHelper.addColumns(version, "page_speed_api", List.of(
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
        ).stream().map(DbColumns::toDbColumn).toList(), stat, progressListener);
    }

    static void transformUrls(final SoftwareVersion version, final Statement stat,
                              final Consumer<Progress> progressListener) throws SQLException {
        // The three old-named columns are added first because the UPDATE built below names them,
        // so they must exist before it runs.
        ColumnUpgradeHelper.addColumns(version, "urls", List.of(
            UrlColumn.oldRankColumn, UrlColumn.oldLinkColumn, UrlColumn.oldFollowColumn
        ), stat, progressListener);

        // Each entry pairs an old rank, link or follow column name with its matching new column
        // name, giving three pairs in all.
        final Sql.AssignmentList assignments = new Sql.AssignmentList();
        assignments.add(UrlColumn.oldRankColumn.getName(), UrlColumn.newRankColumn.getName());
        assignments.add(UrlColumn.oldLinkColumn.getName(), UrlColumn.newLinkColumn.getName());
        assignments.add(UrlColumn.oldFollowColumn.getName(), UrlColumn.newFollowColumn.getName());

        // No where clause is added to the builder, so the UPDATE is issued against the whole urls
        // table.
        stat.execute(Sql.SqlBuilder.create().update("urls").set(assignments.toString()).toSql());
    }

    // AHREFS
    static void transformAhrefsApi(final SoftwareVersion version, final Statement stat,
                                   final Consumer<Progress> progressListener) {
        // The Ahrefs column set comes from AhrefsMetricsMapper.listMetricItems, mapped through
        // AhrefsColumns::toColumn, rather than from a fixed list here.
        ColumnUpgradeHelper.addColumns(version, "ahrefs_api",
            AhrefsMetricsMapper.listMetricItems().stream()
                .map(AhrefsColumns::toColumn).toList(), stat, progressListener);
        // The two rank columns are switched to a float type only after the column additions above.
        // The table name and the enum constant names are passed as plain strings.
        SqlHelper.changeToFloatColumn(stat, "ahrefs_api", AhrefsMetricsItem.AHREFS_RANK_EXACT.name());
        SqlHelper.changeToFloatColumn(stat, "ahrefs_api", AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.name());
    }
}
