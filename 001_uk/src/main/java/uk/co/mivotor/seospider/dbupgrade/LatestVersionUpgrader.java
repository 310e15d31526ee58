/*
 * Brings an older crawl database up to the latest schema. It adds missing columns and then runs
 * the version-specific upgrade steps. runTransforms registers one named transform, runUpgrades,
 * which the registry later calls with a JDBC Connection. Every step shares one Statement plus the
 * version and progress listener held by CrawlUpgrader, and the steps run in a fixed sequence.
 */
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
import uk.co.mivotor.seospider.persistence.HtmlValidationColumns2;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns2;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Upgrades a crawl database to the latest version by adding new columns and running the upgrade steps.
 */
public final class LatestVersionUpgrader extends CrawlUpgrader {

	/**
	 * All state (version, session results, directory, crawl file, listener) goes to CrawlUpgrader,
	 * which runUpgrades later reads through version, progressListener and getCrawlFile().
	 */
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
		// The transform is a method reference, so no database work happens here; runUpgrades only
		// runs when the registry invokes it with a connection.
		registry.addTransform("doTransformToLatestVersion", this::runUpgrades);
	}

	/**
	 * Adds the newer columns of the urls table, one addColumns call per group, each given the
	 * crawl's version and the listener.
	 */
	static void upgradeUrlTables(SoftwareVersion version, Statement statement, Consumer<Progress> listener) {
		// New fields
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.h1Sources, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.h1JsSources, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", DbColumnUtils.h2Sources, statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.imageWidth, DbColumnUtils.imageHeight), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.isSoft404), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.loremIpsumOccurrences), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.pageTransferSize), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.nonSequentialH1), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.nonSequentialH2), statement, listener);
		DbUpgradeUtils.addColumns(version, "urls", List.of(DbColumnUtils.softwareVersion), statement, listener);
	}

	/**
	 * The four image display and attribute width and height columns are added to the links table
	 * in a single call.
	 */
	static void upgradeLinkTables(SoftwareVersion version, Statement statement, Consumer<Progress> listener) {
		DbUpgradeUtils.addColumns(version, "links", List.of(LinkColumns.IMAGE_DISPLAY_WIDTH, LinkColumns.IMAGE_DISPLAY_HEIGHT, LinkColumns.IMAGE_ATTRIBUTE_WIDTH, LinkColumns.IMAGE_ATTRIBUTE_HEIGHT),
								  statement, listener);
	}

	/**
	 * Adds the segment columns: segments to urls, and SEGMENT to language_error_counts.
	 */
	static void upgradeLanguageTables(
										SoftwareVersion version,
										Statement statement,
										Consumer<Progress> listener) {
		DbUpgradeUtils.addColumns(version, "urls", Arrays.asList(DbColumnUtils.segments), statement, listener);
		DbUpgradeUtils.addColumns(version, "language_error_counts", Arrays.asList(LanguageErrorColumns2.SEGMENT), statement, listener);
	}

	/**
	 * Each step uses the same Statement, which try-with-resources closes after the last step. An
	 * SQLException from any step ends the method, so the later steps do not run.
	 */
	private void runUpgrades(Connection inConnection) throws SQLException {
		try (Statement statement = inConnection.createStatement()) {
			upgradeLinkTables(version, statement, progressListener);
			upgradeLanguageTables(version, statement, progressListener);
			upgradeUrlTables(version, statement, progressListener);

			// New fields
			DbUpgradeUtils.addColumns(version, "html_validation_data", List.of(HtmlValidationColumns2.BODY_ELEMENT_PRECEDING_HTML,
																			 HtmlValidationColumns2.TITLE_OUTSIDE_HEAD,
																			 HtmlValidationColumns2.META_DESCRIPTION_OUTSIDE_HEAD,
																			 HtmlValidationColumns2.META_ROBOTS_OUTSIDE_HEAD,
																			 HtmlValidationColumns2.CANONICAL_OUTSIDE_HEAD,
																			 HtmlValidationColumns2.HREFLANG_OUTSIDE_HEAD,
																			 HtmlValidationColumns2.CONTAINS_UNSUPPORTED_PLUGIN,
																			 HtmlValidationColumns2.CANONICAL_CONTAINS_INVALID_ATTRIBUTE,
																			 HtmlValidationColumns2.CANONICAL_CONTAINS_FRAGMENT_URL),
									  statement,
									  progressListener);

			// The version-numbered steps run in ascending order, 19 through 23. Some of them
			// (alterColumnTypes, upgradeAhrefsApiWithConnection, removeLegacyAhrefsColumns) also
			// take the Connection itself, not just the Statement.
			Version19Upgrade.updateUrlsAndPageSpeed(version, statement, progressListener);
			Version20Upgrade.applyBasicUpdates(version, statement, progressListener);
			Version20Upgrade.alterColumnTypes(version, inConnection, statement, progressListener);
			// The new GA4 columns are built from header types through GA4Columns.toColumn, not
			// named directly.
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
			// This step gets only the connection, with no version or listener, unlike the steps
			// around it.
			Version23Upgrade.removeLegacyAhrefsColumns(inConnection);
			Version23Upgrade.upgradeTables(version, statement, progressListener);
			// Schema conversion runs last and is the only step given the crawl file.
			SchemaConversionUpgrade.convertSchema(version, statement, getCrawlFile(), progressListener);
		}

	}
}
