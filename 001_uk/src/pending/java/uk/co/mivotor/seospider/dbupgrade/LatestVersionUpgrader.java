package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.tables.GA4Columns;
import uk.co.mivotor.seospider.tables.HtmlValidationColumns;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns2;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Upgrades a crawl database to the latest version by adding new columns and running the upgrade steps.
 */
public final class LatestVersionUpgrader extends CrawlUpgrader {

	LatestVersionUpgrader(
							SoftwareVersion inVersion,
							CrawlSessionResults inResults,
							Path inSessionDir,
							File inCrawlFile,
							Consumer<Progress> inListener) {
		super(inVersion, inResults, inSessionDir, inCrawlFile, inListener);
	}

	@Override
	final void runTransforms(UpgradeTransformer registry) {
		registry.addTransform("doTransformToLatestVersion", this::runUpgrades);
	}

	static void upgradeUrlTables(SoftwareVersion version, Statement statement, Consumer<Progress> listener) {
		// New fields
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.COLUMN_1, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.COLUMN_2, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.COLUMN_3, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_4, DbColumnUtils.COLUMN_5), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_6), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_7), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_8), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_9), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_10), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.COLUMN_11), statement, listener);
	}

	static void upgradeLinkTables(SoftwareVersion version, Statement statement, Consumer<Progress> listener) {
		DbUpgradeUtils.addColumns(version, "links", List.of(LinkColumns.IMAGE_DISPLAY_WIDTH, LinkColumns.IMAGE_DISPLAY_HEIGHT, LinkColumns.IMAGE_ATTRIBUTE_WIDTH, LinkColumns.IMAGE_ATTRIBUTE_HEIGHT),
								  statement, listener);
	}

	static void upgradeLanguageTables(
										SoftwareVersion version,
										Statement statement,
										Consumer<Progress> listener) {
		DbUpgradeUtils.addColumns(version, "urls", Arrays.asList(DbColumnUtils.COLUMN_12), statement, listener);
		DbUpgradeUtils.addColumns(version, "language_error_counts", Arrays.asList(LanguageErrorColumns2.SEGMENT), statement, listener);
	}

	private void runUpgrades(Connection inConnection) throws SQLException {
		try (Statement statement = inConnection.createStatement()) {
			upgradeLinkTables(version, statement, progressListener);
			upgradeLanguageTables(version, statement, progressListener);
			upgradeUrlTables(version, statement, progressListener);

			// New fields
			DbUpgradeUtils.addColumns(version, "html_validation_data", List.of(HtmlValidationColumns.COLUMN_1,
																			 HtmlValidationColumns.COLUMN_2,
																			 HtmlValidationColumns.COLUMN_3,
																			 HtmlValidationColumns.COLUMN_4,
																			 HtmlValidationColumns.COLUMN_5,
																			 HtmlValidationColumns.COLUMN_6,
																			 HtmlValidationColumns.COLUMN_7,
																			 HtmlValidationColumns.COLUMN_8,
																			 HtmlValidationColumns.COLUMN_9),
									  statement,
									  progressListener);

			Version19Upgrade.updateUrlsAndPageSpeed(version, statement, progressListener);
			Version20Upgrade.applyBasicUpdates(version, statement, progressListener);
			Version20Upgrade.alterColumnTypes(version, inConnection, statement, progressListener);
			DbUpgradeUtils.addColumns(version, "ga4",
									  List.of(GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.KEY_EVENTS)),
											  GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.PURCHASER_RATE)),
											  GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
											  GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
											  GA4Columns.toColumn(GA4ColumnHeader.create(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
									  statement,
									  progressListener);
			Version21Upgrade.upgradeAhrefsApi(version, statement, progressListener);
			Version21Upgrade.upgradeAhrefsApiWithConnection(version, inConnection, progressListener);
			Version22Upgrade.transformPageSpeedApi(version, statement, progressListener);
			Version22Upgrade.transformUrls(version, statement, progressListener);
			Version22Upgrade.transformAhrefsApi(version, statement, progressListener);
			Version23Upgrade.removeLegacyAhrefsColumns(inConnection);
			Version23Upgrade.upgradeTables(version, statement, progressListener);
			SchemaConversionUpgrade.convertSchema(version, statement, getCrawlFile(), progressListener);
		}

	}
}
