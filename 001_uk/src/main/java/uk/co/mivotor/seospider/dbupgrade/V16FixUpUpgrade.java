/*
 * Upgrades projects saved by version 16 to the current schema. For minors below 7, a fix-up first
 * adds a column to url_inspection. Then one transform runs the later versions' upgrade steps in
 * sequence on a single statement, from the v17 URL changes through the v23 table changes. It ends
 * by copying the upgraded database into SQLite via SchemaConversionUpgrade.convertSchema, and
 * because that runs last, the copy contains every column the earlier steps added.
 */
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
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.data.MetaRefreshColumns;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.tables.InspectionColumns;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class V16FixUpUpgrade extends CrawlUpgrader {

	V16FixUpUpgrade(SoftwareVersion version, CrawlSessionResults crawlSessionResults,
			Path diskPath, File currentDir, Consumer<Progress> progressListener) {
		super(version, crawlSessionResults, diskPath, currentDir, progressListener);
	}

	@Override
	final void runTransforms(UpgradeTransformer transforms) {
		// For example, 16.5 has minor 5 and gets the fix-up, while 16.7 and later skip it.
		if (version.getMinor() < 7) {
			transforms.addTransform("Performing v16.7 DB fix ups", this::addUrlInspectionColumn);
		}
		transforms.addTransform("doTransformToLatestVersion", this::applyV16Transforms);
	}

	private void addUrlInspectionColumn(Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			// Skips projects without a url_inspection table; the statement is still created and
			// then closed.
			if (DbTableUtils.tableExists(connection, "url_inspection")) {
				// buildAddColumnSql also reports progress before this statement runs.
				statement.execute(DbUpgradeUtils.buildAddColumnSql(
						version, "url_inspection", 
						InspectionColumns.toColumn(UrlInspectionColumn.DAYS_SINCE_LAST_CRAWL),
						progressListener));
			}
		}
	}
	
	/**
	 * All steps share one statement, and a failure in any of them ends the method without running
	 * the remaining steps.
	 */
	private void applyV16Transforms(Connection c) throws SQLException {
		try (Statement s = c.createStatement()) {
			// Add the PageSpeed columns
			DbUpgradeUtils.addColumns(version, "page_speed_api", List.of(
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS),
					ColumnDefinitions.toColumn(PageSpeedMetricsItem.ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS)),
					s, progressListener);
			
			// Add extra columns.
			DbUpgradeUtils.addColumns(version, "urls",
					DbColumnUtils.numbered(2, MetaRefreshColumns.metarefreshScope),
					s, progressListener);
			// Marks the point where the column additions have finished, before the per-version
			// upgrades run.
			logWithDiskUsage("V16DbTransforms.doAddV17Columns done");
			Version17Upgrade.upgradeUrls(version, s, progressListener);
			LatestVersionUpgrader.upgradeLinkTables(version, s, progressListener);
			LatestVersionUpgrader.upgradeLanguageTables(version, s, progressListener);
			LatestVersionUpgrader.upgradeUrlTables(version, s, progressListener);
			Version19Upgrade.updateUrlsAndPageSpeed(version, s, progressListener);
			Version20Upgrade.applyBasicUpdates(version, s, progressListener);
			// This step and the Ahrefs connection step also take the connection itself, not only
			// the statement.
			Version20Upgrade.alterColumnTypes(version, c, s, progressListener);
			Version21Upgrade.upgradeAhrefsApi(version, s, progressListener);
			Version21Upgrade.upgradeAhrefsApiWithConnection(version, c, progressListener);
			Version22Upgrade.transformPageSpeedApi(version, s, progressListener);
			Version22Upgrade.transformUrls(version, s, progressListener);
			Version22Upgrade.transformAhrefsApi(version, s, progressListener);
			Version23Upgrade.removeLegacyAhrefsColumns(c);
			Version23Upgrade.upgradeTables(version, s, progressListener);
			// The statement's connection becomes the conversion source, so the SQLite copy starts
			// from the tables as the steps above left them.
			SchemaConversionUpgrade.convertSchema(version, s, getCrawlFile(), progressListener);
		}
	}
}
