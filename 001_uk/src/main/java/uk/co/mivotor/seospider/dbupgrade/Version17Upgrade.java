/*
 * Upgrades a crawl saved by major version 17 to the current schema in one queued transform. That
 * transform opens a single Statement on the transformer's connection. It runs the shared static
 * steps of the later upgraders in version order, from the urls columns added after 17, through the
 * 19 to 23 steps, to the schema conversion. Each later change is therefore applied on top of the
 * earlier ones. upgradeUrls is static so other upgraders can call it with their own statement.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class Version17Upgrade extends CrawlUpgrader {

  Version17Upgrade(
      SoftwareVersion version,
      CrawlSessionResults results,
      Path storageDir,
      File crawlFile,
      Consumer<Progress> progressListener) {
    super(version, results, storageDir, crawlFile, progressListener);
  }

  @Override
  final void runTransforms(UpgradeTransformer t) {
    // The string is the label the transformer gets for this step; all the work is in upgradeSteps.
    t.addTransform("doTransformToLatestVersion", this::upgradeSteps);
  }

  /**
   * Adds the eight URL columns introduced after 17 to the urls table, the readability statistics
   * and the PDF properties (the two blocks that the result record also gained together); shared so
   * other upgraders can reuse it.
   */
  static void upgradeUrls(
      SoftwareVersion version, Statement statement, Consumer<Progress> progressListener) {
    DbUpgradeUtils.addColumns(
        version,
        "urls",
        List.of(
            DbColumnUtils.sentenceCount,
            DbColumnUtils.avgWordsPerSentence,
            DbColumnUtils.readabilityScore,
            DbColumnUtils.pdfSubject,
            DbColumnUtils.pdfAuthor,
            DbColumnUtils.pdfCreationDate,
            DbColumnUtils.pdfModifiedDate,
            DbColumnUtils.pdfPageCount),
        statement,
        progressListener);
  }

  private void upgradeSteps(final Connection ctx) throws SQLException {
    // One statement serves every step and is closed when the chain ends or throws. A failing step
    // stops the rest, so a partial upgrade is undone only through the zip backup.
    try (Statement statement = ctx.createStatement()) {
      upgradeUrls(version, statement, progressListener);
      LatestVersionUpgrader.upgradeLinkTables(version, statement, progressListener);
      LatestVersionUpgrader.upgradeLanguageTables(version, statement, progressListener);
      LatestVersionUpgrader.upgradeUrlTables(version, statement, progressListener);
      Version19Upgrade.updateUrlsAndPageSpeed(version, statement, progressListener);
      Version20Upgrade.applyBasicUpdates(version, statement, progressListener);
      Version20Upgrade.alterColumnTypes(version, ctx, statement, progressListener);
      Version21Upgrade.upgradeAhrefsApi(version, statement, progressListener);
      Version21Upgrade.upgradeAhrefsApiWithConnection(version, ctx, progressListener);
      Version22Upgrade.transformPageSpeedApi(version, statement, progressListener);
      Version22Upgrade.transformUrls(version, statement, progressListener);
      Version22Upgrade.transformAhrefsApi(version, statement, progressListener);
      Version23Upgrade.removeLegacyAhrefsColumns(ctx);
      Version23Upgrade.upgradeTables(version, statement, progressListener);
      // convertSchema runs last and is the only step given the crawl file.
      SchemaConversionUpgrade.convertSchema(
          version, statement, getCrawlFile(), progressListener);
    }
  }
}
