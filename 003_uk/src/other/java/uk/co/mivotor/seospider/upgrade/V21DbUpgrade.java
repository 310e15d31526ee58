/*
 * Upgrades a crawl database by queuing SQL tasks that run against a connection. When the version's
 * minor number is 0 or 1, a fix-up is queued first that widens the URL column of the image issue
 * tables. Every version then gets the crawl-table upgrade. That upgrade adds Ahrefs columns,
 * migrates the legacy table, runs the API metric transforms and finally drops the legacy Ahrefs
 * columns.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.db.AhrefsColumns;
import uk.co.mivotor.seospider.db.BadSrcCountColumns;
import uk.co.mivotor.seospider.db.MozApiTable;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.IdentityStringPool;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.utils.Sql;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.results.ResultsManager;

public final class V21DbUpgrade extends CrawlFileUpgrader
{
	protected V21DbUpgrade(final SoftwareVersion version, final ResultsManager results, final Path swExecutablePath, final File configDir, final Consumer<Progress> progressListener)
	{
		super(version, results, swExecutablePath, configDir, progressListener);
	}

	@Override
	final void transformDatabase(final UpgradeTaskQueue tasks)
	{
		// A minor version of 0 or 1, as in x.1, queues both tasks. A minor version of 2 queues
		// only the crawl-table upgrade.
		if (this.version.getMinorVersion() == 0 || this.version.getMinorVersion() == 1)
		{
			tasks.addTask("Performing v21.2 DB fix ups", this::alterEnumColumns);
		}

		tasks.addTask("doTransformToLatestVersion", this::upgradeCrawlTables);
	}

	static void addAhrefsColumns(final SoftwareVersion version, final Statement stmt, final Consumer<Progress> progressListener)
	{
		ColumnUpgradeHelper.addColumns(version, "ahrefs_api", List.of(AhrefsColumns.segmentColumn, AhrefsColumns.numberOfUrlsColumn), stmt, progressListener);
	}

	static void upgradeAhrefsTable(final SoftwareVersion version, final Connection conn, final Consumer<Progress> progressListener)
	{
		// migrate legacy table
		final MozApiTable table = new MozApiTable(conn, new AtomicInteger(), new IdentityStringPool());
		// Progress strings from the migration are routed through reportProgress, so they carry the
		// same upgrading preamble as the other steps.
		table.migrateLegacyTable(s -> ColumnUpgradeHelper.reportProgress(version, progressListener, s));
	}

	private void alterEnumColumns(final Connection conn) throws SQLException
	{
		try (final Statement stmt = conn.createStatement())
		{
			final String col = BadSrcCountColumns.urlColumn.getName();
			// Each image issue type names its own table. Tables that do not exist in this database
			// are skipped, and existing ones get the URL column retyped to varchar(10000).
			for (final ImageIssueType i : ImageIssueType.values())
			{
				final String t = i.name();
				if (SqlHelper.tableExists(conn, i.name()))
				{
					ColumnUpgradeHelper.reportProgress(this.version, this.progressListener, Messages.format("dialog.dbupgrader.alteringcolumn", col, t));
					stmt.execute(Sql.SqlBuilder.create().alterTable(t).alterColumn(col).setDataType(ColumnTypes2.varchar(10000)).toSql());
				}
			}
		}
	}

	private void upgradeCrawlTables(final Connection conn) throws SQLException
	{
		try (final Statement stmt = conn.createStatement())
		{
			// Columns are added before the table migration and the transforms that follow. The
			// legacy Ahrefs columns are removed only after every transform has run.
			addAhrefsColumns(this.version, stmt, this.progressListener);
			upgradeAhrefsTable(this.version, conn, this.progressListener);
			ApiMetricsDbTransforms.transformPageSpeedApi(this.version, stmt, this.progressListener);
			ApiMetricsDbTransforms.transformUrls(this.version, stmt, this.progressListener);
			ApiMetricsDbTransforms.transformAhrefsApi(this.version, stmt, this.progressListener);

			Upgrade232.removeLegacyAhrefsColumns(conn);
		}
	}
}
