/*
 * Brings a crawl database written by an older release up to the current schema by running a long
 * chain of column and table transforms. logWithDiskUsage queues up to two tasks: one optional
 * pre-15.0 Beta 3 fix-up, then always the main transform. Both open their own Statement on the
 * supplied Connection. The main chain is order dependent and calls restoreBackup with a label
 * after several steps. It ends with the same ApiMetricsDbTransforms steps and legacy Ahrefs
 * cleanup that newer files get.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.data.MetaTagDbColumns;
import uk.co.mivotor.seospider.tables.GaColumns;
import uk.co.mivotor.seospider.tables.EncodedUrlColumns;
import uk.co.mivotor.seospider.db.LinksTableColumns;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.Sql;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.V16FixUpUpgrade;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

public final class LegacyDbTransforms extends CrawlUpgrader {

    LegacyDbTransforms(final SoftwareVersion version, final CrawlSessionResults results, final Path newFile,
                       final File oldFile, final Consumer<Progress> progressListener) {
        super(version, results, newFile, oldFile, progressListener);
    }

    @Override
    final void logWithDiskUsage(final UpgradeTaskQueue upgradeTaskQueue) {
        // Only files from an older beta than 15.0 Beta 3 get the page speed URL column fix-up.
        // Because it is queued before the main task, it runs first.
        if (version.isOlderBetaOf(new SoftwareVersion("15.0 Beta 3"))) {
            upgradeTaskQueue.addTask("Performing pre v15.0 Beta 3 DB fix ups", this::runPreV15Fixups);
        }
        upgradeTaskQueue.addTask("doTransformToLatestVersion", this::runV15Transforms);
    }

    /**
     * Run fix ups on versions earlier than 15.0 Beta 3.
     *
     * @param conn Connection.
     * @throws SQLException On SQL errors.
     */
    private void runPreV15Fixups(final Connection conn) throws SQLException {
        try (final Statement stat = conn.createStatement()) {
            transformUrlsColumn(version, stat, progressListener);
        }
    }

    /**
     * Each step relies on the columns or tables left by the steps before it, so reordering calls
     * can make later ALTER or UPDATE statements refer to columns that do not exist yet.
     */
    private void runV15Transforms(final Connection conn) throws SQLException {
        try (final Statement stat = conn.createStatement()) {
            transformLinks(version, stat, progressListener);
            // restoreBackup is called with a label naming the step just completed; these labels
            // appear after the first five steps only.
            restoreBackup("V15DbTransforms.doAddLinksOriginColumn done");
            transformInlinkCounts(config, version, stat, progressListener);
            restoreBackup("V15DbTransforms.doAddV16Columns done");
            transformGoogleAnalytics(version, stat, progressListener);
            restoreBackup("V15DbTransforms.doAddGaTransactionsPerSessionColumn done");
            transformUrlCanonicals(version, stat, progressListener);
            restoreBackup("V13DbTransforms.doRemoveColumns done");
            V16FixUpUpgrade.createV16Tables(version, stat, progressListener);
            restoreBackup("V17DbTransforms.doAddV17Columns done");
            UrlsTableUpgrade.upgradeUrlsTable(version, stat, progressListener);
            LinksAndUrlsUpgrade.updateLinks(version, stat, progressListener);
            LinksAndUrlsUpgrade.updateUrlsAndLanguageErrors(version, stat, progressListener);
            LinksAndUrlsUpgrade.updateUrls(version, stat, progressListener);
            PageSpeedUrlsUpgrade.updateUrlsAndPageSpeed(version, stat, progressListener);
            ColumnTypesUpgrade.applyBasicUpdates(version, stat, progressListener);
            // Column type changes receive the Connection as well as the shared Statement.
            ColumnTypesUpgrade.alterColumnTypes(version, conn, stat, progressListener);
            Version21Upgrade.upgradeAhrefsApi(version, stat, progressListener);
            Version21Upgrade.upgradeAhrefsApiWithConnection(version, conn, progressListener);
            ApiMetricsDbTransforms.transformPageSpeedApi(version, stat, progressListener);
            ApiMetricsDbTransforms.transformUrls(version, stat, progressListener);
            ApiMetricsDbTransforms.transformAhrefsApi(version, stat, progressListener);
            Upgrade232.removeLegacyAhrefsColumns(conn);
        }
    }

    static void transformUrlCanonicals(final SoftwareVersion version, final Statement stat,
                                       final Consumer<Progress> progressListener) {
        // Eleven canonical-related columns are dropped from urls, covering the header canonical,
        // the count and two numbered slots each for value, path type, element path and position.
        final List<String> columnsToDelete = List.of(
            "http_header_canonical", "http_header_canonical_path_type",
            "num_canonicals", "canonical_1", "canonical_2", "canonical_path_type_1", "canonical_path_type_2",
            "canonical_element_path_1", "canonical_element_path_2", "canonical_element_position_1", "canonical_element_position_2"
        );

        ColumnUpgradeHelper.deleteColumns(version, "urls", columnsToDelete, stat, progressListener);
    }

    static void transformLinks(final SoftwareVersion version, final Statement stat,
                               final Consumer<Progress> progressListener) {
        ColumnUpgradeHelper.addColumns(version, "links",
            List.of(LinksTableColumns.originColumn), stat, progressListener);
    }

    static void transformUrlsColumn(final SoftwareVersion version, final Statement stat,
                                    final Consumer<Progress> progressListener) {
        ColumnUpgradeHelper.addColumns(version, "urls", List.of(UrlColumn.pageSpeedUrlColumn), stat, progressListener);
    }

    static void transformInlinkCounts(final SpiderConfigPersistableState config, final SoftwareVersion version, final Statement stat,
                                      final Consumer<Progress> progressListener) throws SQLException {
        // The JavaScript unique hyperlink count column goes into inlink_counts, separate from the
        // urls columns gathered below.
        ColumnUpgradeHelper.addColumns(version, "inlink_counts",
            List.of(EncodedUrlColumns.numJsUniqueHyperLinks), stat, progressListener);

        final var columns = new ArrayList<TableField>();
        columns.add(UrlColumn.oldInlinkCountColumn);
        columns.add(UrlColumn.oldCanonicalColumn);
        // The old GA and hreflang lists are read at indexes 0 and 1, so each must hold at least
        // two entries or this throws IndexOutOfBoundsException.
        columns.add(UrlColumn.oldGaColumns.get(0));
        columns.add(UrlColumn.oldGaColumns.get(1));
        columns.add(UrlColumn.newLinkColumn);
        columns.add(UrlColumn.oldHreflangColumns.get(0));
        columns.add(UrlColumn.oldHreflangColumns.get(1));
        columns.add(UrlColumn.linkOriginColumn);
        columns.add(UrlColumn.linkDestinationColumn);
        columns.add(MetaTagDbColumns.NUM_META_JS);
        // The meta name and content lists are added whole, so their sizes decide how many urls
        // columns are created here.
        columns.addAll(MetaTagDbColumns.META_NAMES_JS);
        columns.addAll(MetaTagDbColumns.META_CONTENTS_JS);

        ColumnUpgradeHelper.addColumns(version, "urls", columns, stat, progressListener);

        // The copy into the newly added columns happens only for files crawled in render mode; in
        // other modes the columns are added and left unfilled by this method.
        if (config.getExcludeManager().getCrawlerMode() == CrawlerMode.RENDER) {
            addCanonicalColumns(stat);
        }
    }

    static void transformGoogleAnalytics(final SoftwareVersion version, final Statement stat,
                                         final Consumer<Progress> progressListener) {
        // A single column is added to google_analytics, built from the GA header for the
        // transactions per session type.
        ColumnUpgradeHelper.addColumns(version, "google_analytics",
            Arrays.asList(new TableField[]{GaColumns.toColumn(GAColumnHeader.forType(GAColumnHeaderType.TRANSACTIONS_PER_SESSION))}), stat, progressListener);
    }

    /**
     * Builds one UPDATE over urls that pairs each newly added column name with an existing column
     * name. It must run after the columns are added in transformInlinkCounts, because the
     * statement names them.
     */
    private static void addCanonicalColumns(final Statement stat) throws SQLException {
        final Sql.AssignmentList assignments = new Sql.AssignmentList();

        assignments.add(UrlColumn.oldInlinkCountColumn.getName(), UrlColumn.newInlinkCountColumn.getName());
        assignments.add(UrlColumn.oldCanonicalColumn.getName(), UrlColumn.newCanonicalColumn.getName());
        assignments.add(UrlColumn.oldGaColumns.get(0).getName(), UrlColumn.newGaColumns.get(0).getName());
        assignments.add(UrlColumn.oldGaColumns.get(1).getName(), UrlColumn.newGaColumns.get(1).getName());
        assignments.add(UrlColumn.newLinkColumn.getName(), UrlColumn.newRankColumn.getName());
        assignments.add(UrlColumn.oldHreflangColumns.get(0).getName(), UrlColumn.newHreflangColumns.get(0).getName());
        assignments.add(UrlColumn.oldHreflangColumns.get(1).getName(), UrlColumn.newHreflangColumns.get(1).getName());

        // The JS meta count column is paired with the plain meta count column in the same way as
        // the GA and hreflang pairs above.
        assignments.add(MetaTagDbColumns.NUM_META_JS.getName(), MetaTagDbColumns.NUM_META.getName());

        // The loop reads indexes 0 to 19 of all four meta lists, so each must have at least twenty
        // entries or get throws IndexOutOfBoundsException. For example, at i = 3 the fourth JS
        // meta name and content columns are paired with the fourth plain ones.
        for (int i = 0; i < 20; ++i) {
            assignments.add(MetaTagDbColumns.META_NAMES_JS.get(i).getName(), MetaTagDbColumns.META_NAMES.get(i).getName());
            assignments.add(MetaTagDbColumns.META_CONTENTS_JS.get(i).getName(), MetaTagDbColumns.META_CONTENTS.get(i).getName());
        }

        // As in ApiMetricsDbTransforms.transformUrls, no where clause is added, so the whole table
        // is targeted.
        stat.execute(Sql.SqlBuilder.create().update("urls").set(assignments.toString()).toSql());
    }
}
