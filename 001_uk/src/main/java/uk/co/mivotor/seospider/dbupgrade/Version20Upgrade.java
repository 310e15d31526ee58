package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.tables.UrlColumns;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns2;
import uk.co.mivotor.seospider.tables.GA4Columns;
import uk.co.mivotor.seospider.persistence.HtmlValidationColumns2;
import uk.co.mivotor.seospider.tables.BadSrcColumns;
import uk.co.mivotor.seospider.tables.EncodedUrlColumns;
import uk.co.mivotor.seospider.tables.LoadedResourceColumns;
import uk.co.mivotor.seospider.tables.MultiMapColumns;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.SitemapColumns;
import uk.co.mivotor.seospider.db.SingleUrlColumns;
import uk.co.mivotor.seospider.tables.UniqueUrlColumns;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

/**
 * Upgrades a crawl database from a 20.x version and then applies the later transforms in order.
 */
public final class Version20Upgrade extends CrawlUpgrader {

    /**
     * Runs just before the column type changes; by default it does nothing.
     */
    private static Runnable preUpgradeHook = () -> {};

    /**
     * Arguments are passed unchanged to CrawlUpgrader.
     */
    Version20Upgrade(final SoftwareVersion v,
                   final CrawlSessionResults r,
                   final Path p,
                   final File cd,
                   final Consumer<Progress> pl) {
        super(v, r, p, cd, pl);
    }

    @Override
    final void runTransforms(final UpgradeTransformer queue) {
        // The URL update runs for 20.0 and for 20.1 beta 1 only; later 20.1 builds already have
        // it.
        if (version.getMinor() == 0 || (version.getMinor() == 1
                && version.isBeta() && version.getBetaNumber() == 1)) {
            // If this fix-up throws, runAll stops and applyUpgradeSteps is never reached.
            queue.addTransform("Performing v20.1 DB fix ups", this::applyUrlsUpdate);
        }
        // Queued whatever the version, after the optional fix-up.
        queue.addTransform("doTransformToLatestVersion", this::applyUpgradeSteps);
    }

    /**
     * Shared with the 14.2 upgrader, which calls it as one step in its own chain.
     */
    static void applyBasicUpdates(final SoftwareVersion version, final Statement statement,
                                    final Consumer<Progress> progressListener) {
        // Also called by Version19Upgrade, after its own urls and PageSpeed columns.
        DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.warcPosition), statement, progressListener);
        DbUpgradeUtils.addColumns(version, "page_speed_api",
                List.of(ColumnDefinitions.toColumn(PageSpeedMetricsItem.ACCESSIBILITY_SCORE)),
                statement, progressListener);
    }

    // Alters the type of each listed column to varchar(10000) where its table exists.
    static void alterColumnTypes(final SoftwareVersion version,
                                 final Connection connection,
                                 final Statement statement,
                                 final Consumer<Progress> progressListener) throws SQLException {
        // Fixed list of table and column pairs; the tables for each enum value are appended below.
        final List<TableColumnPair> alterations = List.of(
                new TableColumnPair("inlink_counts", EncodedUrlColumns.encodedUrl.getName()),
                new TableColumnPair("language_error_counts", LanguageErrorColumns2.SAMPLE_URL.getName()),
                new TableColumnPair("loaded_resources", LoadedResourceColumns.LOADED_RESOURCE.getName()),
                new TableColumnPair("urls", "META_FULL_URL_1"),
                new TableColumnPair("urls", "META_FULL_URL_2"),
                new TableColumnPair("sitemap_results", SitemapColumns.sitemapUrlColumn.getName()),
                new TableColumnPair("sitemap_results", SitemapColumns.srcColumn.getName()),
                new TableColumnPair("sitemap_results", SitemapColumns.dstColumn.getName()),
                new TableColumnPair("unique_urls", UniqueUrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("urls", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("urls", DbColumnUtils.rootUrl.getName()),
                new TableColumnPair("waiting_urls", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("waiting_urls", DbColumnUtils.rootUrl.getName()),
                new TableColumnPair("ahrefs_api", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("chrome_console_data", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("ga4", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("google_analytics", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("google_search_console", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("language_error", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("page_speed_api", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("url_inspection", UrlColumns.encodedUrlKey.getName()),
                new TableColumnPair("amp_validation_data", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("custom_extraction", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("custom_javascript", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("custom_filter_matches", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.H1.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.H2.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.SOCIAL_OG_TITLE.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.SOCIAL_OG_DESCRIPTION.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.SOCIAL_X_TITLE.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair(DuplicateProcessorType.SOCIAL_X_DESCRIPTION.getTableName(), UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("html_validation_data", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("link_score", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("loaded_resources", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("majestic_api_v2", UrlColumns.encodedUrlColumn.getName()),
                new TableColumnPair("near_duplicate", UrlColumns.encodedUrlColumn.getName())
        );
        // Copied into a mutable list because List.of is immutable and the enum-driven pairs are
        // still to be added.
        final List<TableColumnPair> migrations = new ArrayList<>(alterations);

        // Each filter key type has its own diff table, and both its key column and its mapped URL
        // column are widened.
        for (final FilterKeyType filterKeyType : FilterKeyType.values()) {
            final String tableName = FilterKeymapColumns.getKeyMapName(filterKeyType);
            migrations.add(new TableColumnPair(tableName, FilterKeymapColumns.PAGE_ID.getName()));
            migrations.add(new TableColumnPair(tableName, FilterKeymapColumns.MAPPED_ENCODED_URL.getName()));
        }

        // One string-set table per duplicate processor type, each widened on its single URL
        // column.
        for (final DuplicateProcessorType procT: DuplicateProcessorType.values()) {
            migrations.add(new TableColumnPair(procT.getStringSetTableName(), SingleUrlColumns.urlColumn.getName()));
        }

        // Image issue tables are named by the enum constant itself, so renaming a constant changes
        // which table is altered.
        for (final ImageIssueType type: ImageIssueType.values()) {
            migrations.add(new TableColumnPair(type.name(), BadSrcColumns.keyColumn.getName()));
        }

        // Both the key and the value column of every multimap table are widened.
        for (final MultiMapId id: MultiMapId.values()) {
            final String tableName = id.getTableName();
            migrations.add(new TableColumnPair(tableName, MultiMapColumns.multimapKey.getName()));
            migrations.add(new TableColumnPair(tableName, MultiMapColumns.multimapValue.getName()));
        }

        // Runs once, after the full list is built and before the first ALTER.
        preUpgradeHook.run();
        for (final TableColumnPair column : migrations) {
            // Tables that may be absent in a given crawl are skipped, so the statement only ever
            // alters tables that exist.
            if (DbTableUtils.tableExists(connection, column.table)) {
                // Progress is reported per column, before that column's statement runs.
                DbUpgradeUtils.reportProgress(version, progressListener,
                        Messages.translate("dialog.dbupgrader.alteringcolumn", column.column, column.table));
                // Runs for every pair whose table exists, whatever the column's current type. A
                // failing ALTER throws, and the remaining pairs are not altered.
                statement.execute(SqlBuilder.create().alterTable(column.table).alterColumn(column.column)
                        .setDataType(ColumnTypes2.varchar(10000)).build());
            }
        }
    }

    /**
     * Adds totalPageTransferSize to urls with one generated statement.
     */
    private void applyUrlsUpdate(final Connection connection) throws SQLException {
        try (final Statement statement = connection.createStatement()) {
            // If the urls table is absent, the column is not added.
            if (DbTableUtils.tableExists(connection, "urls")) {
                final String sql = DbUpgradeUtils.buildAddColumnSql(version, "urls",
                        DbColumnUtils.totalPageTransferSize, progressListener);
                statement.execute(sql);
            }
        }
    }

    /**
     * Widens the columns before adding new ones, then runs the 21 and later transforms in version
     * order.
     */
    private void applyUpgradeSteps(final Connection connection) throws SQLException {
        // One statement is shared by every step below. It is closed when the chain ends or throws.
        try (final Statement statement = connection.createStatement()) {
            applyBasicUpdates(version, statement, progressListener);
            // Runs after applyBasicUpdates, so the warcPosition and accessibility score columns
            // already exist when types are widened.
            alterColumnTypes(version, connection, statement, progressListener);

            DbUpgradeUtils.addColumns(version, "ga4", List.of(
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.KEY_EVENTS)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.PURCHASER_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
                            GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
                    statement, progressListener);

            // Only two validation columns are added here. Version19Upgrade adds
            // CONTAINS_UNSUPPORTED_PLUGIN as well.
            DbUpgradeUtils.addColumns(version, "html_validation_data",
                    List.of(HtmlValidationColumns2.CANONICAL_CONTAINS_INVALID_ATTRIBUTE, HtmlValidationColumns2.CANONICAL_CONTAINS_FRAGMENT_URL),
                    statement, progressListener);

            // From here the order matches Version19Upgrade.runUpdates: the 21 transforms, then the
            // 22 transforms.
            Version21Upgrade.upgradeAhrefsApi(version, statement, progressListener);
            Version21Upgrade.upgradeAhrefsApiWithConnection(version, connection, progressListener);
            Version22Upgrade.transformPageSpeedApi(version, statement, progressListener);
            Version22Upgrade.transformUrls(version, statement, progressListener);
            Version22Upgrade.transformAhrefsApi(version, statement, progressListener);
            // Legacy Ahrefs columns go last, after all the 21 and 22 transforms.
            Version23Upgrade.removeLegacyAhrefsColumns(connection);
        }
    }

    /**
     * A table and one of its columns whose type {@link #alterColumnTypes} widens.
     */
    private static final class TableColumnPair {

        private final String table;
        private final String column;

        /**
         * A table may appear in several pairs. Each pair names one column.
         */
        TableColumnPair(final String table, final String column) {
            this.table = table;
            this.column = column;
        }
    }
}
