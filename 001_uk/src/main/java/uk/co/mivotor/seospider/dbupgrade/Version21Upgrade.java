/*
 * Upgrades a crawl saved by major version 21. For 21.0 and 21.1 it first queues a fix that widens
 * the bad-src key column of each existing tracker table. Every 21.x crawl then runs the 21 Ahrefs
 * steps followed by the shared 22, 23 and schema conversion steps, the same tail that
 * Version17Upgrade ends with. The static Ahrefs methods are public so older upgraders can include
 * them in their own chains.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.IdentityNormaliser;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.tables.AhrefsColumns;
import uk.co.mivotor.seospider.tables.BadSrcColumns;
import uk.co.mivotor.seospider.tables.ImageLinksTable;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class Version21Upgrade extends CrawlUpgrader {
  protected Version21Upgrade(
      SoftwareVersion version,
      CrawlSessionResults results,
      Path storageDir,
      File crawlFile,
      Consumer<Progress> progressListener) {
    super(version, results, storageDir, crawlFile, progressListener);
  }

  @Override
  final void runTransforms(final UpgradeTransformer t) {
    // Only 21.0 and 21.1 need the column fix ups
    if (version.getMinor() == 0 || version.getMinor() == 1) {
      t.addTransform("Performing v21.2 DB fix ups", this::alterColumns);
    }
    t.addTransform("doTransformToLatestVersion", this::runLegacyUpgrades);
  }

  /**
   * Adds the URL and crawl id columns to ahrefs_api through the shared statement; Version17Upgrade
   * calls this too.
   */
  public static void upgradeAhrefsApi(
      SoftwareVersion version, Statement sql, Consumer<Progress> progressListener) {
    DbUpgradeUtils.addColumns(
        version,
        "ahrefs_api",
        List.of(AhrefsColumns.URL, AhrefsColumns.CRAWL_ID),
        sql,
        progressListener);
  }

  /**
   * Migrates the legacy table through ImageLinksTable, with an id counter starting at 0 and an
   * IdentityNormaliser, and reports each migration message as upgrade progress.
   */
  public static void upgradeAhrefsApiWithConnection(
      SoftwareVersion version,
      Connection connection,
      Consumer<Progress> progressListener) {
    final AtomicInteger nextId = new AtomicInteger();
    ImageLinksTable updater =
        new ImageLinksTable(
            connection, nextId, new IdentityNormaliser());
    updater.migrateLegacyTable(
        message -> DbUpgradeUtils.reportProgress(version, progressListener, message));
  }

  /**
   * Treats each TrackerType constant's name as a table name and skips tables this crawl lacks, so
   * a crawl missing some tracker tables still upgrades.
   */
  private void alterColumns(final Connection ctx) throws SQLException {
    try (final Statement sql = ctx.createStatement()) {
      final String column = BadSrcColumns.keyColumn.getName();
      for (TrackerType trackerType : TrackerType.values()) {
        String tableName = trackerType.name();
        if (DbTableUtils.tableExists(ctx, trackerType.name())) {
          DbUpgradeUtils.reportProgress(
              version,
              progressListener,
              Messages.translate("dialog.dbupgrader.alteringcolumn", column, tableName));
          // Progress is reported before the ALTER for each table. The built statement sets the key
          // column's type to varchar with length 10,000.
          final String sql1 =
              SqlBuilder.create()
                  .alterTable(tableName)
                  .alterColumn(column)
                  .setDataType(SqlTypes.varchar(10_000))
                  .build();
          sql.execute(sql1);
        }
      }
    }
  }

  /**
   * Runs after the column fix for 21.0 and 21.1, and on its own for any other 21 minor. All steps
   * share one statement, which is closed at the end.
   */
  private void runLegacyUpgrades(final Connection ctx) throws SQLException {
    try (final Statement sql = ctx.createStatement()) {
      upgradeAhrefsApi(version, sql, progressListener);
      upgradeAhrefsApiWithConnection(version, ctx, progressListener);
      Version22Upgrade.transformPageSpeedApi(version, sql, progressListener);
      Version22Upgrade.transformUrls(version, sql, progressListener);
      Version22Upgrade.transformAhrefsApi(version, sql, progressListener);
      Version23Upgrade.removeLegacyAhrefsColumns(ctx);
      Version23Upgrade.upgradeTables(version, sql, progressListener);
      SchemaConversionUpgrade.convertSchema(version, sql, getCrawlFile(), progressListener);
    }
  }
}
