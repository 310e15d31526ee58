/*
 * Builds the schema of a new project database on a given connection, then fills its user agent
 * table. initialise creates the tables, adds each foreign key once both of its tables exist,
 * indexes log_file_line, and lastly saves user agents chosen from the project and workspace
 * configurations it holds.
 */
package uk.co.mivotor.analyser.project;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.db.a.SearchHistoryColumns;
import uk.co.mivotor.analyser.db.operations.BotVerificationTableFunction;
import uk.co.mivotor.analyser.db.operations.UserAgentDao;
import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.db.tables.UserAgentTable;
import uk.co.mivotor.analyser.db.tables.ImportEventTable;
import uk.co.mivotor.analyser.db.tables.UserAgentMatchTable;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.ConnectionInitialiser;

/**
 * Initialises a new project.
 */
public final class ProjectDbInitialiser implements ConnectionInitialiser {
    private final AnalyserWorkspaceConfig workspaceConfig;
    private final ProjectConfig projectConfig;

    public ProjectDbInitialiser(AnalyserWorkspaceConfig aWorkspaceConfig, ProjectConfig aProjectConfig) {
        workspaceConfig = aWorkspaceConfig;
        projectConfig = aProjectConfig;
    }

    @Override
    public void initialise(Connection connection) {

        // Order matters: each foreign key below is added only after the tables at both ends exist,
        // e.g. user_agent is created before the key from user_agent_match.
        DbUtils.createTable(connection, "import_event", ImportEventTable.getColumns());
        DbUtils.createTable(connection, "user_agent_match", UserAgentMatchTable.getColumns());
        DbUtils.createTable(connection, "url_data",
                uk.co.mivotor.analyser.column.PathOnlyColumns.columns().getTableFields());
        DbUtils.createTable(connection, "user_agent", UserAgentTable.columns());
        DbUtils.addForeignKey(connection, "user_agent_match", UserAgentMatchTable.USER_AGENT_ID, "user_agent", UserAgentTable.ID);
        // log_file_line comes after import_event and user_agent, the two tables its foreign keys
        // point at.
        DbUtils.createTable(connection, "log_file_line", LogColumn.columns());
        BotVerificationTableFunction.create(connection);
        DbUtils.addForeignKey(connection,
                "log_file_line",
                LogColumn.IMPORT_EVENT_ID.column(),
                "import_event",
                ImportEventTable.ID);
        DbUtils.addForeignKey(connection,
                "log_file_line",
                LogColumn.USER_AGENT_ID.column(),
                "user_agent",
                UserAgentTable.ID);

        // Indexes are built once log_file_line and its keys exist; user agents are saved last,
        // after every table is in place.
        createIndexes(connection);
        DbUtils.createTable(connection, "optimised_view_tables", SearchHistoryColumns.getColumns());
        populateUserAgents(connection);
    }

    static void createIndexes(Connection connection) {
        // Composite index led by the agent id, then the timestamp, suiting lookups for one agent
        // over a time range.
        DbUtils.createIndex(connection,
                "log_file_line_agent_timestamp_index",
                "log_file_line",
                Arrays.asList(
                        LogColumn.USER_AGENT_ID.column(),
                        LogColumn.TIMESTAMP.column()));

        // Puts the bot verification status in front of the same two columns; the third index, on
        // timestamp alone, serves time filters that have no agent.
        DbUtils.createIndex(connection,
                "log_file_line_bot_agent_timestamp_index",
                "log_file_line",
                Arrays.asList(
                        LogColumn.BOT_VERIFICATION_STATUS.column(),
                        LogColumn.USER_AGENT_ID.column(),
                        LogColumn.TIMESTAMP.column()));

        DbUtils.createIndex(connection,
                "LOG_FILE_LINE_TS",
                "log_file_line",
                Collections.singletonList(LogColumn.TIMESTAMP.column()));
    }

    private void populateUserAgents(Connection connection) {
        final UserAgentDao userAgentControlPopulator = new UserAgentDao(connection);

        final List preset;
        // With user agent filtering on, only the project's custom agents are saved; otherwise the
        // workspace's visible agents are used. Both are copied into a new list, so the add below
        // never changes the configuration's own list.
        if (projectConfig.getBackEndConfig().isFilterUserAgents()) {
            preset = new ArrayList<>(projectConfig.getBackEndConfig().getUserAgents().customUserAgents());
        } else {
            preset = new ArrayList<>(workspaceConfig.getVisibleUserAgents());
        }

        // The UNKNOWN entry is appended once, after the chosen agents.
        if (projectConfig.getBackEndConfig().isIncludeUnknownUserAgents()) {
            preset.add(uk.co.mivotor.analyser.project.b.KnownUserAgents.UNKNOWN.copyUserAgent());
        }

        // The workspace's full set of available agents is passed along with the chosen list.
        userAgentControlPopulator.save(
                workspaceConfig.getAvailableUserAgents(),
                preset);
    }
}
