/*
 * Upgrades a crawl database through a long chain of SQL migrations, queued as tasks on an
 * UpgradeTaskQueue. When the version's minor number is 0, a sitemap fix-up task is queued first.
 * The main task adds new urls columns and extends every existing filter key map table with the
 * default diff columns. It then calls the later transforms in sequence on the same Statement.
 * Partway through, it adds the indexable, followable and canonicalised columns and fills them row
 * by row from each URL's link entries in a single transaction.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.UrlIdCache;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.db.LinkEntriesReader;
import uk.co.mivotor.seospider.tables.PagedIterator;
import uk.co.mivotor.seospider.tables.SitemapColumns;
import uk.co.mivotor.seospider.tables.UniqueUrlsTable;
import uk.co.mivotor.seospider.db.UrlColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.Sql;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import seo.spider.results.LinkEntries;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.V16FixUpUpgrade;
import uk.co.mivotor.seospider.dbupgrade.Version21Upgrade;

final class V13DbUpgrade extends CrawlUpgrader
{
	V13DbUpgrade(final SoftwareVersion version, final CrawlSessionResults results, final Path swExecutablePath, final File configDir, final Consumer<Progress> progressListener)
	{
		super(version, results, swExecutablePath, configDir, progressListener);
	}

	@Override
	final void logWithDiskUsage(final UpgradeTaskQueue tasks)
	{
		if (this.version.getMinor() == 0)
		{
			tasks.addTask("Performing v13.0 DB fix ups", this::upgradeSitemapResults);
		}

		// The main upgrade task is queued on every call, after the optional fix-up.
		tasks.addTask("doTransformToLatestVersion", this::upgradeUrlColumns);
	}

	private void upgradeSitemapResults(final Connection conn) throws SQLException
	{
		try (final Statement stmt = conn.createStatement())
		{

			// Gives the element path and position columns of sitemap_results an empty-string
			// default.
			stmt.execute(this.alterColumnSql("sitemap_results", SitemapColumns.elementPathColumn));
			stmt.execute(this.alterColumnSql("sitemap_results", SitemapColumns.elementPositionColumn));
		}
	}

	private void upgradeUrlColumns(final Connection conn) throws SQLException
	{
		try (final Statement stmt = conn.createStatement())
		{
			// Urls table
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_A, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_B, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_C, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_D, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_E, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_F, this.progressListener));
			stmt.execute(ColumnUpgradeHelper.addColumnSql(this.version, "urls", UrlColumn.COLUMN_G, this.progressListener));

			final SoftwareVersion version = this.version;
			final Consumer<Progress> progressListener = this.progressListener;

			// The default columns are copied before FILTER_KEY is removed, so the list returned by
			// getDefaultColumns is left unchanged. remove drops only the first matching entry.
			final List<TableField> cols = CrawlDiffType.getDefaultColumns();
			final List<TableField> tmpCols = new ArrayList<>(cols);
			tmpCols.remove(FilterKeymapColumns.FILTER_KEY);

			// Add the default columns to every existing filter table
			for (final FilterKeyType k : FilterKeyType.values())
			{
				final String n = FilterKeymapColumns.getKeyMapName(k);
				// Only key map tables that already exist are extended; a missing table is skipped
				// rather than created.
				if (DbTableUtils.tableExists(conn, n))
				{
					ColumnUpgradeHelper.addColumns(version, n, tmpCols, stmt, progressListener);
				}
			}

			// From here the transforms run in the order listed on the shared Statement. Any one
			// that throws stops the rest of this task.
			DbUpgradeV14_2.applyFilterKeyUpdates(this.version, conn, stmt, this.progressListener);

			LegacyDbTransforms.transformGoogleAnalytics(this.version, stmt, this.progressListener);
			LegacyDbTransforms.transformLinks(this.version, stmt, this.progressListener);
			LatestVersionUpgrade.updateLinks(this.version, stmt, this.progressListener);

			LegacyDbTransforms.transformInlinkCounts(this.config, this.version, stmt, this.progressListener);

			V16FixUpUpgrade.createV16Tables(this.version, stmt, this.progressListener);
			UpgradeToLatest.upgradeUrlsTable(this.version, stmt, this.progressListener);

			// These three columns must exist before updateIndexability, which writes them for
			// every row.
			final List<TableField> columns = List.of(UrlColumn.INDEXABLE, UrlColumn.FOLLOWABLE, UrlColumn.CANONICALISED);
			for (final TableField column : columns)
			{
				stmt.execute(ColumnUpgradeHelper.addColumnSql(version, "urls", column, this.progressListener));
			}

			updateIndexability(conn, this.progressListener);

			LegacyDbTransforms.transformUrlsColumn(this.version, stmt, this.progressListener);
			LegacyDbTransforms.transformUrlCanonicals(this.version, stmt, this.progressListener);
			LatestVersionUpgrade.updateUrlsAndLanguageErrors(this.version, stmt, this.progressListener);
			LatestVersionUpgrade.updateUrls(this.version, stmt, this.progressListener);

			Upgrade19Point1.updateUrlsAndPageSpeed(this.version, stmt, this.progressListener);
			DbUpgradeV20_1.applyBasicUpdates(this.version, stmt, this.progressListener);
			DbUpgradeV20_1.alterColumnTypes(this.version, conn, stmt, this.progressListener);

			Version21Upgrade.upgradeAhrefsApi(this.version, stmt, this.progressListener);
			Version21Upgrade.upgradeAhrefsApiWithConnection(this.version, conn, this.progressListener);

			ApiMetricsDbTransforms.transformPageSpeedApi(this.version, stmt, this.progressListener);
			ApiMetricsDbTransforms.transformUrls(this.version, stmt, this.progressListener);
			ApiMetricsDbTransforms.transformAhrefsApi(this.version, stmt, this.progressListener);

			// Legacy Ahrefs columns are dropped last, after both Ahrefs upgrades and the API
			// metric transforms.
			Upgrade232.removeLegacyAhrefsColumns(conn);

		}
	}

	private String alterColumnSql(final String table, final TableField column)
	{
		ColumnUpgradeHelper.reportProgress(this.version, this.progressListener, Messages.translate("dialog.dbupgrader.alteringcolumn", column.getName(), table));
		// Only sets an empty-string default on the column; existing values are not changed by this
		// statement.
		return Sql.SqlBuilder.create().alterTable(table).alterColumn(column.getName()).setDefault("''").toSql();
	}

	/**
	 * Computes the indexable, followable and canonicalised flags for every row in urls from that
	 * URL's link entries. It writes them back with one batched prepared UPDATE keyed on the URL
	 * column.
	 */
	private static void updateIndexability(final Connection db, final Consumer<Progress> progress) throws SQLException
	{
		// MessageFormat fills the table and column names into the statement, leaving four
		// parameters: the three flags, then the key URL.
		final String sql = MessageFormat.format("UPDATE {0} SET {1}=?,{2}=?,{3}=? WHERE {4}=?", "urls",
				UrlColumn.INDEXABLE.getName(), UrlColumn.FOLLOWABLE.getName(), UrlColumn.CANONICALISED.getName(), UrlColumn.KEY.getName());

		final RateLimitedMessageForwarder<Progress> progressConsumer = new RateLimitedMessageForwarder<>(progress::accept, 500L);
		try (final PreparedStatement stmt = db.prepareStatement(sql))
		{
			// Auto-commit is turned off so every batch lands in one transaction, which is
			// committed only after the last batch.
			db.setAutoCommit(false);

			final PagedIterator<String> allUrls = new PagedIterator<>(db, "urls", List.of(UrlColumn.KEY), r -> r.getString(1));
			final LinkEntriesReader linkEntriesReader = new LinkEntriesReader(db, new UniqueUrlsTable(db, new UrlIdCache()));
			int count = 0;
			while (allUrls.hasNext())
			{
				final String url = allUrls.next();
				final LinkEntries linkEntries = linkEntriesReader.read(url);

				stmt.setBoolean(1, LinkPredicates.isIndexable(linkEntries));
				stmt.setBoolean(2, LinkPredicates.isFollowable(linkEntries));
				stmt.setBoolean(3, LinkPredicates.isCanonicalised(linkEntries, url));
				stmt.setString(4, url);
				stmt.addBatch();

				count++;
				// Batches are sent every 100 rows, and the final executeBatch sends the rest. For
				// 250 URLs that means batches of 100, 100 and 50.
				if (count % 100 == 0)
				{
					stmt.executeBatch();
				}

				// Per-URL messages go through the rate-limited forwarder built with 500L. The
				// flush at the end sends any message still held back.
				progressConsumer.forward(() -> new Progress("Updating Indexability for " + url));
			}

			stmt.executeBatch();
			db.commit();
			db.setAutoCommit(true);
			progressConsumer.flush();
		}

	}

}
