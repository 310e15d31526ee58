/*
 * Upgrades the schema of a crawl database. id1986286646(transactionType) hands labelled steps to
 * transactionType. The fix-up step is added only when the software version checks pass. The
 * transform step is always added after it. The transform opens one Statement and runs, in order:
 * column additions to urls and page_speed_api, a loop over every table/column pair, GA4 and
 * html_validation_data column additions, and two id617849390 calls. The static methods take the
 * version, statement and progress consumer as arguments, and the instance methods pass them in
 * from the inherited fields id1986286646_2 and id142006137_2.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.db.id1607797984;
import uk.co.mivotor.seospider.db.id1706224008;
import uk.co.mivotor.seospider.db.id1822181302;
import uk.co.mivotor.seospider.db.id1922569416;
import uk.co.mivotor.seospider.db.id1926862222;
import uk.co.mivotor.seospider.db.id823666721;
import uk.co.mivotor.seospider.db.id860702184;
import uk.co.mivotor.seospider.db.id867129116;
import uk.co.mivotor.seospider.db.id883039684;
import uk.co.mivotor.seospider.db.id918812934;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;

public final class id1879221382 extends id142006137
{
  /**
   * Static, so every instance shares it. It runs once per call of the four-argument method, after
   * all table/column pairs are collected and before any of them is processed.
   */
  private static Runnable fixUpHook = () -> {
  };

  /**
   * Package-private, so only code in this package can create instances. Every argument goes to the
   * superclass unchanged.
   */
  id1879221382(final SoftwareVersion softwareVersion, final seo.spider.results.id1801461608 crawlState, final Path userCrawlDbDir, final File originalDbFile, final Consumer<id1442529552> dialogProgressConsumer)
  {
    super(softwareVersion, crawlState, userCrawlDbDir, originalDbFile, dialogProgressConsumer);
  }

  @Override
  final void id1986286646(final id1575318163 transactionType)
  {
    // && binds tighter than ||, so this reads a == 0 || (a == 1 && b && c == 1). With
    // id185793919() at 0 the fix ups run whatever the other two return. At 1 they run only if id()
    // is true and id406866189() is 1. For example, 1/true/1 runs them, while 1/false/1 or 2/true/1
    // skips them.
    if (id1986286646_2.id185793919() == 0 || id1986286646_2.id185793919() == 1 && id1986286646_2.id() && id1986286646_2.id406866189() == 1)
    {
      transactionType.id1986286646("Performing v20.1 DB fix ups", this::id1986286646);
    }
    // Added on every path and after the optional fix-up step, so when both are added the fix ups
    // come first.
    transactionType.id1986286646("doTransformToLatestVersion", this::id142006137);
  }

  /**
   * Uses the same id945878610 helper as the GA4 and html_validation_data columns below. It is
   * called once for urls with id823666721.id387761128_2 and once for page_speed_api with the
   * column id1706224008 derives from ACCESSIBILITY_SCORE. Both calls share the caller's statement
   * and report to consumer.
   */
  static void id1986286646(SoftwareVersion softwareVersion, Statement statement, Consumer<id1442529552> consumer)
  {
    id945878610.id1986286646(softwareVersion, "urls", List.of(id823666721.id387761128_2), statement, consumer);
    id945878610.id1986286646(softwareVersion, "page_speed_api", List.of(id1706224008.id1986286646(PageSpeedMetricsItem.ACCESSIBILITY_SCORE)), statement, consumer);
  }

  /**
   * Collects table/column pairs and, for each pair whose table exists on connection, reports
   * progress and executes one statement. The pair count is 36 fixed entries, plus 2 per
   * FilterKeyType, 1 per DuplicateProcessorType, 1 per id1310657467 constant and 2 per MultiMapId.
   * For example, three FilterKeyType values add 6 pairs. The first SQLException stops the loop and
   * propagates, so later pairs are left untouched.
   */
  static void id1986286646(SoftwareVersion softwareVersion, Connection connection, Statement statement, Consumer<id1442529552> consumer) throws SQLException
  {
      // table/column pairs whose column gets altered, if the table exists
      List<id414690076> onCondition_ValueColumns = List.of(new id414690076("inlink_counts",            uk.co.mivotor.seospider.db.id408850257.id1986286646.id1986286646()),
                                                                              new id414690076("language_error_counts",   id1822181302.id.id1986286646()),
                                                                              new id414690076("loaded_resources",        id1922569416.id142006137.id1986286646()),
                                                                              new id414690076("urls",                    "META_FULL_URL_1"),
                                                                              new id414690076("urls",                    "META_FULL_URL_2"),
                                                                              new id414690076("sitemap_results",         id918812934.id1986286646.id1986286646()),
                                                                              new id414690076("sitemap_results",         id918812934.id142006137.id1986286646()),
                                                                              new id414690076("sitemap_results",         id918812934.id185793919.id1986286646()),
                                                                              new id414690076("unique_urls",             id867129116.id142006137.id1986286646()),
                                                                              new id414690076("urls",                    id823666721.id1248119542.id1986286646()),
                                                                              new id414690076("urls",                    id823666721.id1986286646.id1986286646()),
                                                                              new id414690076("waiting_urls",            id823666721.id1248119542.id1986286646()),
                                                                              new id414690076("waiting_urls",            id823666721.id1986286646.id1986286646()),
                                                                              new id414690076("ahrefs_api",              id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("chrome_console_data",     id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("ga4",                     id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("google_analytics",        id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("google_search_console",   id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("language_error",          id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("page_speed_api",          id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("url_inspection",          id1926862222.id1986286646.id1986286646()),
                                                                              new id414690076("amp_validation_data",     id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("custom_extraction",       id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("custom_javascript",       id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("custom_filter_matches",   id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.URL.getTableName(),              id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.TITLE.getTableName(),            id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.META_DESCRIPTION.getTableName(), id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.META_KEYWORD.getTableName(),     id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.H1.getTableName(),               id1926862222.id142006137.id1986286646()),
                                                                              new id414690076(DuplicateProcessorType.H2.getTableName(),               id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("html_validation_data",    id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("link_score",              id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("loaded_resources",        id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("majestic_api_v2",         id1926862222.id142006137.id1986286646()),
                                                                              new id414690076("near_duplicate",          id1926862222.id142006137.id1986286646()));
      // List.of returns an unmodifiable list, so the enum-driven pairs below need this ArrayList
      // copy. Calling add on onCondition_ValueColumns would throw UnsupportedOperationException.
      List<id414690076> totalColumnsToConvert = new ArrayList<>(onCondition_ValueColumns);
      for (final FilterKeyType filterKeyType : FilterKeyType.values())
      {
        // Each filter key maps to its own table, and both id860702184 columns are queued for that
        // table.
        final String tableName = id860702184.id1986286646(filterKeyType);
        totalColumnsToConvert.add(new id414690076(tableName, id860702184.id1986286646.id1986286646()));
        totalColumnsToConvert.add(new id414690076(tableName, id860702184.id142006137.id1986286646()));
      }

      for (final DuplicateProcessorType duplicateProcessorType : DuplicateProcessorType.values())
      {
        // Targets each duplicate type's string-set table, not the getTableName() tables already
        // listed in the fixed entries.
        totalColumnsToConvert.add(new id414690076(duplicateProcessorType.getStringSetTableName(), id883039684.id1986286646.id1986286646()));
      }

      for (final uk.co.mivotor.seospider.storage.db.id1310657467 stringsTable : uk.co.mivotor.seospider.storage.db.id1310657467.values())
      {
        // The table name is the enum constant's own name(), so renaming a constant changes which
        // table is targeted.
        totalColumnsToConvert.add(new id414690076(stringsTable.name(), uk.co.mivotor.seospider.db.id1042291041.id1986286646.id1986286646()));
      }

      for (final MultiMapId multiMapId : MultiMapId.values())
      {
        final String tableName = multiMapId.getTableName();
        totalColumnsToConvert.add(new id414690076(tableName, id1607797984.id1986286646.id1986286646()));
        totalColumnsToConvert.add(new id414690076(tableName, id1607797984.id142006137.id1986286646()));
      }


      fixUpHook.run();  // no-op by default

      // Pairs are processed in list order: the fixed entries first, then the filter key,
      // duplicate, strings and multimap entries.
      for (final id414690076 tableToColumn : totalColumnsToConvert)
      {
        final String tableName = tableToColumn.id1986286646;
        final String columnName = tableToColumn.id142006137;
        // A pair whose table is absent is skipped with no message and no error. The check runs per
        // pair, so a table listed several times, such as urls, is checked each time.
        if (uk.co.mivotor.db.utils.id142006137.id1986286646(connection, tableName))
        {
          // Progress is reported before the statement runs, using the
          // dialog.dbupgrader.alteringcolumn text filled with the column and table names.
          id945878610.id1986286646(softwareVersion, consumer, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.dbupgrader.alteringcolumn", columnName, tableName));
          // The SQL is built from the table, the column and the result of
          // id2017611188.id1986286646(10000). It runs on the caller's shared statement, which this
          // method does not close.
          statement.execute(uk.co.mivotor.utils.Q.id247932021.id142006137().id1986286646(tableName).id247932021(columnName).id(uk.co.mivotor.db.utils.id2017611188.id1986286646(10000)).id1986286646());
        }
      }

  }

  
  /**
   * Opens its own Statement, which try-with-resources closes. Does nothing if urls is missing.
   * Otherwise it executes the SQL that id945878610 builds for urls and id823666721.id1828583771,
   * using the inherited version and progress fields.
   */
  private void id1986286646(final Connection connection) throws SQLException
  {
    try (final Statement statement = connection.createStatement())
    {
      if (uk.co.mivotor.db.utils.id142006137.id1986286646(connection, "urls"))
      {
        statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1828583771, id142006137_2));
      }
    }
  }

  /**
   * One Statement stays open across every step, so the static helpers and the first id617849390
   * call all use it. An SQLException skips the remaining steps, and the statement is still closed.
   */
  private void id142006137(final Connection connection) throws SQLException
  {
    try (final Statement statement = connection.createStatement())
    {
      // The static overloads are chosen by argument count. The three-argument column additions run
      // first, then the four-argument table/column loop.
      id1986286646(id1986286646_2, statement, id142006137_2);
      id1986286646(id1986286646_2, connection, statement, id142006137_2);

      // add GA4 columns
      id945878610.id1986286646(id1986286646_2, "ga4", List.of(uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.KEY_EVENTS)),
                                                                   uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.PURCHASER_RATE)),
                                                                   uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
                                                                   uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
                                                                   uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
                          statement,
                          id142006137_2);

      // add html validation columns
      id945878610.id1986286646(id1986286646_2, "html_validation_data", List.of(uk.co.mivotor.seospider.db.id42875753.id995128248, uk.co.mivotor.seospider.db.id42875753.id284993349), statement, id142006137_2);
      // Runs after this class's own column changes. The first call gets the still-open statement
      // and the second gets the connection.
      id617849390.id1986286646(id1986286646_2, statement, id142006137_2);
      id617849390.id1986286646(id1986286646_2, connection, id142006137_2);
    }
  }
}
