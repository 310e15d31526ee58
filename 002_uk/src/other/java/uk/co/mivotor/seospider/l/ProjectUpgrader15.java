/*
 * Upgrades projects saved by major version 15. upgrade() registers a fix-up step only for versions
 * that compare true against 15.0 Beta 3, then always a step that brings the database to the latest
 * layout. That latest step runs one Statement through this class's static column helpers and then
 * the static helpers of the later-version upgrader classes, logging disk usage between the early
 * ones. The static helpers are package-visible, and each passes the source version, a table name
 * and a column list to a shared helper.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;

import uk.co.mivotor.seospider.data.id387761128;
import uk.co.mivotor.seospider.db.id1706224008;
import uk.co.mivotor.seospider.db.id649765253;
import uk.co.mivotor.seospider.db.id823666721;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;

public final class ProjectUpgrader15 extends ProjectUpgrader {
   ProjectUpgrader15(SoftwareVersion version, seo.spider.results.id1801461608 crawlResults, Path projectPath, File projectFile, Consumer<id1442529552> progressListener) {
      super(version, crawlResults, projectPath, projectFile, progressListener);
   }

   @Override
   final void upgrade(id1575318163 dbTransformer) {
      // The fix-up step is registered only when the saved version's comparison against 15.0 Beta 3
      // returns true.
      if(this.version.id1986286646(new SoftwareVersion("15.0 Beta 3"))) {
         dbTransformer.id1986286646("Performing pre v15.0 Beta 3 DB fix ups", this::fixUpsPreV15Beta3);
      }

      // Always registered, and after the optional fix-up.
      dbTransformer.id1986286646("doTransformToLatestVersion", this::transformToLatest);
   }

   /**
    * The Statement is closed by try-with-resources; the Connection belongs to the caller and stays
    * open.
    */
   private void fixUpsPreV15Beta3(Connection conn) throws SQLException {
      try(Statement stmt = conn.createStatement()) {
         addUrlColumn(this.version, stmt, this.progressListener);
      }
   }

   /**
    * Runs every later version's changes in sequence on one Statement, so a version-15 project
    * gains the columns of each newer version in turn. The id1879221382 and id617849390 helpers are
    * called twice, once with the Connection as well.
    */
   private void transformToLatest(Connection conn) throws SQLException {
      try(Statement stmt = conn.createStatement()) {
         addLinksOriginColumn(this.version, stmt, this.progressListener);
         this.logDiskUsage("V15DbTransforms.doAddLinksOriginColumn done");
         addV16Columns(this.config, this.version, stmt, this.progressListener);
         this.logDiskUsage("V15DbTransforms.doAddV16Columns done");
         addGaTransactionsPerSessionColumn(this.version, stmt, this.progressListener);
         this.logDiskUsage("V15DbTransforms.doAddGaTransactionsPerSessionColumn done");
         removeCanonicalColumns(this.version, stmt, this.progressListener);
         this.logDiskUsage("V13DbTransforms.doRemoveColumns done");
         id1193039905.id1986286646(this.version, stmt, this.progressListener);
         this.logDiskUsage("V17DbTransforms.doAddV17Columns done");
         id117210739.id1986286646(this.version, stmt, this.progressListener);
         id1575041401.id142006137(this.version, stmt, this.progressListener);
         id1575041401.id185793919(this.version, stmt, this.progressListener);
         id1575041401.id1986286646(this.version, stmt, this.progressListener);
         id990626564.id1986286646(this.version, stmt, this.progressListener);
         id1879221382.id1986286646(this.version, stmt, this.progressListener);
         id1879221382.id1986286646(this.version, conn, stmt, this.progressListener);
         id617849390.id1986286646(this.version, stmt, this.progressListener);
         id617849390.id1986286646(this.version, conn, this.progressListener);
      }
   }

   /**
    * Passes eleven urls column names to a different shared helper than the one the add methods
    * call.
    */
   static void removeCanonicalColumns(SoftwareVersion sourceVersion, Statement stmt, Consumer<id1442529552> progressListener) {
      id945878610.id142006137(sourceVersion, "urls", List.of("http_header_canonical", "http_header_canonical_path_type", "num_canonicals", "canonical_1", "canonical_2", "canonical_path_type_1", "canonical_path_type_2", "canonical_element_path_1", "canonical_element_path_2", "canonical_element_position_1", "canonical_element_position_2"), stmt, progressListener);
   }

   static void addLinksOriginColumn(SoftwareVersion sourceVersion, Statement stmt, Consumer<id1442529552> progressListener) {
      id945878610.id1986286646(sourceVersion, "links", List.of(id649765253.id185793919), stmt, progressListener);
   }

   static void addUrlColumn(SoftwareVersion sourceVersion, Statement stmt, Consumer<id1442529552> progressListener) {
      id945878610.id1986286646(sourceVersion, "urls", List.of(id823666721.id558649308), stmt, progressListener);
   }

   /**
    * The urls columns must be added before updateColumnValues, whose UPDATE writes into them.
    */
   static void addV16Columns(SpiderConfigPersistableState from, SoftwareVersion sourceVersion, Statement stmt, Consumer<id1442529552> progressListener) throws SQLException {
      id945878610.id1986286646(sourceVersion, "inlink_counts", List.of(uk.co.mivotor.seospider.db.id408850257.id406866189), stmt, progressListener);
      List<uk.co.mivotor.db.utils.id945878610> columns = new ArrayList<>();
      columns.add(id823666721.id2017611188_2);
      columns.add(id823666721.id617849390);
      // Only the first two entries of each list are used, matching the two-pass loops in
      // updateColumnValues.
      columns.add(id823666721.id572566409.get(0));
      columns.add(id823666721.id572566409.get(1));
      columns.add(id823666721.id2019801722);
      columns.add(id823666721.id1102471842.get(0));
      columns.add(id823666721.id1102471842.get(1));
      columns.add(id823666721.id117210739);
      columns.add(id823666721.id1575041401);
      columns.add(id387761128.id406866189);
      columns.addAll(id387761128.id);
      columns.addAll(id387761128.id234677204);
      id945878610.id1986286646(sourceVersion, "urls", columns, stmt, progressListener);
      // Values are copied only for configs whose crawler mode is RENDER; for other modes the
      // columns are added but not filled from the older ones.
      if(from.id142006137().id2127871556() == CrawlerMode.RENDER) {
         updateColumnValues(stmt);
      }

      // Adds three page speed metric columns.
      id945878610.id1986286646(sourceVersion, "page_speed_api", List.of(id1706224008.id1986286646(PageSpeedMetricsItem.LEGACY_JAVASCRIPT), id1706224008.id1986286646(PageSpeedMetricsItem.UNSIZED_IMAGES), id1706224008.id1986286646(PageSpeedMetricsItem.LAYOUT_SHIFT_ELEMENTS)), stmt, progressListener);
   }

   static void addGaTransactionsPerSessionColumn(SoftwareVersion sourceVersion, Statement stmt, Consumer<id1442529552> progressListener) {
      id945878610.id1986286646(sourceVersion, "google_analytics", Arrays.asList(uk.co.mivotor.seospider.db.id572566409.id142006137(GAColumnHeader.id1986286646(GAColumnHeaderType.TRANSACTIONS_PER_SESSION))), stmt, progressListener);
   }

   // Fills the new "urls" columns from their counterpart columns in a single UPDATE
   private static void updateColumnValues(Statement stmt) throws SQLException {
      // Each builder call pairs a new column's name with the name of the column it is filled from.
      uk.co.mivotor.utils.Q.id499292051 updateColumnsBuilder = new uk.co.mivotor.utils.Q.id499292051();
      updateColumnsBuilder.id1986286646(id823666721.id2017611188_2.id1986286646(), id823666721.id945878610.id1986286646());
      updateColumnsBuilder.id1986286646(id823666721.id617849390.id1986286646(), id823666721.id1879221382.id1986286646());

      for(int i = 0; i < 2; ++i) {
         updateColumnsBuilder.id1986286646(id823666721.id572566409.get(i).id1986286646(), id823666721.id414690076.get(i).id1986286646());
      }

      updateColumnsBuilder.id1986286646(id823666721.id2019801722.id1986286646(), id823666721.id346525037.id1986286646());

      for(int i = 0; i < 2; ++i) {
         updateColumnsBuilder.id1986286646(id823666721.id1102471842.get(i).id1986286646(), id823666721.id695894389.get(i).id1986286646());
      }

      updateColumnsBuilder.id1986286646(id387761128.id406866189.id1986286646(), id387761128.id1986286646.id1986286646());

      // Adds 40 pairs here, for 48 assignments in all (1+1+2+1+2+1+40). Each of the four lists
      // must hold at least 20 entries, or get throws.
      for(int i = 0; i < 20; ++i) {
         updateColumnsBuilder.id1986286646(id387761128.id.get(i).id1986286646(), id387761128.id142006137.get(i).id1986286646());
         updateColumnsBuilder.id1986286646(id387761128.id234677204.get(i).id1986286646(), id387761128.id185793919.get(i).id1986286646());
      }

      // Runs as one statement on table urls through the Statement shared with the other steps.
      stmt.execute(uk.co.mivotor.utils.Q.id247932021.id142006137().id142006137("urls").id1702790497(updateColumnsBuilder.toString()).id1986286646());
   }
}
