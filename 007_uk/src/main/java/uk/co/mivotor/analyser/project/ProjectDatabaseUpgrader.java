/*
 * Holds the schema steps that bring an existing project database up to a given application
 * version, each run against an open JDBC Connection. Most steps add columns through DbUtils. Every
 * step that adds a column to log_file_line also calls OptimisedViewTables.dropAll, and 5.2 drops
 * them with no column change. Other steps seed enabled user agents, update wildcard matching,
 * create or upgrade the bot verification function, or rebuild the URL index.
 */
package uk.co.mivotor.analyser.project;

import java.sql.Connection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.a.SearchHistoryColumns;
import uk.co.mivotor.analyser.db.operations.BotVerificationTableFunction;
import uk.co.mivotor.analyser.db.operations.UserAgentDao;
import uk.co.mivotor.analyser.db.operations.OptimisedViewTables;
import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.db.tables.UserAgentTable;
import uk.co.mivotor.analyser.db.tables.ImportEventTable;
import uk.co.mivotor.analyser.project.b.KnownUserAgents;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.db.utils.DbUtils;

public final class ProjectDatabaseUpgrader {

  private static final Logger LOG = LogManager.getLogger(ProjectDatabaseUpgrader.class);

  /**
   * The private constructor blocks instantiation; every member is static.
   */
  private ProjectDatabaseUpgrader() {
  }

  /**
   * Adds the bot verification status column to log_file_line and LINKED_ID to
   * optimised_view_tables. It then drops all optimised view tables after both columns exist.
   */
  static void upgradeTo18(Connection connection) {
    LOG.info("Updating 1.8 project database");
    DbUtils.addColumn(connection, "log_file_line",  LogColumn.BOT_VERIFICATION_STATUS.column());
    DbUtils.addColumn(connection, "optimised_view_tables", SearchHistoryColumns.LINKED_ID);
    OptimisedViewTables.dropAll(connection);
  }

  /**
   * Always adds the SELECTED column. Enabled agents are written only when the existing config has
   * user agent filtering switched on, so projects without filtering keep their agent selection
   * unchanged.
   */
  static void upgradeTo30(Connection connection, ProjectConfig config) {
    LOG.info("Updating project to 3.0");
    DbUtils.addColumn(connection, "user_agent", UserAgentTable.SELECTED);
    if (config.getBackEndConfig().isFilterUserAgents()) {
      // Six known crawler agents, in this order, become the enabled set passed to
      // setEnabledAgents.
      List<uk.co.mivotor.analyser.project.api.responsecodes.UserAgent> bots = List.of(
          KnownUserAgents.GOOGLE_BOT.copyUserAgent(),
          KnownUserAgents.BING_BOT.copyUserAgent(),
          KnownUserAgents.GOOGLE_MOBILE.copyUserAgent(),
          KnownUserAgents.GOOGLE_SMARTPHONE.copyUserAgent(),
          KnownUserAgents.YANDEX.copyUserAgent(),
          KnownUserAgents.BAIDU.copyUserAgent()
      );
      new UserAgentDao(connection).setEnabledAgents(bots);
    }
  }

  static void upgradeTo40(Connection connection) {
    LOG.info("Updating project to 4.0");
    // Only touches the user_agent data through the DAO; no columns or view tables are changed in
    // this step.
    new UserAgentDao(connection).updateMatchWildcards();
  }

  static void upgradeTo43(Connection connection) {
    LOG.info("Updating project to 4.3");
    DbUtils.addColumn(connection, "log_file_line",  LogColumn.HTTP_VERSION.column());
    OptimisedViewTables.dropAll(connection);
    // The function is created after the HTTP version column is added and the view tables are
    // dropped.
    BotVerificationTableFunction.create(connection);
  }

  static void upgradeTo50(Connection connection) {
    LOG.info("Updating project to 5.0");
    DbUtils.addColumn(connection, "log_file_line",  LogColumn.COUNTRY_CODE.column());
    OptimisedViewTables.dropAll(connection);
  }

  static void upgradeTo52(Connection connection) {
    LOG.info("Updating project to 5.2");
    OptimisedViewTables.dropAll(connection);
  }

  static void upgradeTo60(Connection connection) {
    LOG.info("Updating project to 6.0");
    DbUtils.addColumns(connection, "log_file_line", List.of(
            LogColumn.CO2_GREEN.column()));
    OptimisedViewTables.dropAll(connection);
  }

  /**
   * Not tied to a version number; it only forwards to
   * BotVerificationTableFunction.upgradeFunction.
   */
  static void upgradeBotVerificationFunction(Connection connection) {
    BotVerificationTableFunction.upgradeFunction(connection);
  }

  static void upgradeTo70(Connection connection) {
    LOG.info("Updating project to 7.0");
    // The new columns go on import_event, not log_file_line, yet the optimised view tables are
    // still dropped afterwards.
    addImportEventColumns(connection);
    OptimisedViewTables.dropAll(connection);
  }

  static void upgradeTo72(Connection connection) {
    LOG.info("Updating project to 7.2");
    // Works on the log_file_line_url_index on log_file_line; the second call resolves to the DbUtils
    // class in this package, not to the db utils DbUtils imported above.
    DbUtils.dropIndexIfExists(connection, "log_file_line_url_index", "log_file_line");
    // Indexes are created only after the old URL index has been dropped, so the drop must stay
    // first.
    uk.co.mivotor.analyser.project.ProjectDbInitialiser.createIndexes(connection);
  }

  /**
   * Adds 25 columns to import_event in one call: byte and CO2 totals, counts for the five HTTP
   * status classes, and counts per agent category and per named crawler.
   */
  private static void addImportEventColumns(Connection connection) {
    DbUtils.addColumns(connection, "import_event", List.of(
        ImportEventTable.TOTAL_BYTES,
        ImportEventTable.TOTAL_CO2,
        ImportEventTable.NUM_1XX,
        ImportEventTable.NUM_2XX,
        ImportEventTable.NUM_3XX,
        ImportEventTable.NUM_4XX,
        ImportEventTable.NUM_5XX,
        ImportEventTable.NUM_BOT,
        ImportEventTable.NUM_BROWSER,
        ImportEventTable.NUM_SEARCH_ENGINE_BOT,
        ImportEventTable.NUM_AI_BOT,
        ImportEventTable.NUM_GOOGLE_BOT,
        ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
        ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
        ImportEventTable.NUM_BING_BOT,
        ImportEventTable.NUM_YANDEX,
        ImportEventTable.NUM_BAIDU,
        ImportEventTable.NUM_OAI_SEARCH_BOT,
        ImportEventTable.NUM_CHAT_GPT_USER,
        ImportEventTable.NUM_GPT_BOT,
        ImportEventTable.NUM_CLAUDE_BOT,
        ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
        ImportEventTable.NUM_CLAUDE_USER,
        ImportEventTable.NUM_PERPLEXITY_BOT,
        ImportEventTable.NUM_PERPLEXITY_USER
    ));
  }
}
