package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.UserAgentRow;
import uk.co.mivotor.analyser.db.tables.UserAgentTable;
import uk.co.mivotor.analyser.db.tables.UserAgentTableRow;
import uk.co.mivotor.analyser.db.tables.UserAgentMatchTable;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.db.utils.InsertStatement;

/**
 * Handles the collection and storing of user agents
 */
public class UserAgentDao {

    private static final Logger LOGGER = LogManager.getLogger(UserAgentDao.class);
    /**
     * Joins each agent to its match rows and keeps only enabled agents; ordering by agent id first
     * keeps all matches of one agent on consecutive rows, which queryUserAgents relies on to group
     * them.
     */
    private static String SELECT_ENABLED_USER_AGENTS = uk.co.mivotor.utils.Q.SqlQuery.create()
      .select().from("user_agent")
      .leftJoin("user_agent_match", new String[]{"%s = %s".formatted(UserAgentTable.qualifiedName(UserAgentTable.ID), UserAgentMatchTable.qualifiedName(UserAgentMatchTable.USER_AGENT_ID))})
      .where(new String[]{UserAgentTable.qualifiedName(UserAgentTable.SELECTED) + " = TRUE"})
      .orderBy(List.of(
        new uk.co.mivotor.utils.sqlbuilder.SortKey(UserAgentTable.qualifiedName(UserAgentTable.ID), uk.co.mivotor.utils.sqlbuilder.SortOrder.ASC),
        new uk.co.mivotor.utils.sqlbuilder.SortKey(UserAgentMatchTable.qualifiedName(UserAgentMatchTable.ID), uk.co.mivotor.utils.sqlbuilder.SortOrder.ASC)))
      .sql();

    /**
     * Same join and ordering as the enabled query but without the enabled filter, so disabled
     * agents are returned too.
     */
    private static String SELECT_ALL_USER_AGENTS = uk.co.mivotor.utils.Q.SqlQuery.create()
      .select().from("user_agent")
      .leftJoin("user_agent_match", new String[]{"%s = %s".formatted(UserAgentTable.qualifiedName(UserAgentTable.ID), UserAgentMatchTable.qualifiedName(UserAgentMatchTable.USER_AGENT_ID))})
      .orderBy(List.of(
        new uk.co.mivotor.utils.sqlbuilder.SortKey(UserAgentTable.qualifiedName(UserAgentTable.ID), uk.co.mivotor.utils.sqlbuilder.SortOrder.ASC),
        new uk.co.mivotor.utils.sqlbuilder.SortKey(UserAgentMatchTable.qualifiedName(UserAgentMatchTable.ID), uk.co.mivotor.utils.sqlbuilder.SortOrder.ASC)))
      .sql();

    private final Connection connection;

    private static final String UPDATE_ENABLED = uk.co.mivotor.utils.Q.SqlQuery
      .create().update("user_agent")
      .set(UserAgentTable.SELECTED.getName() + " = ?")
      .sql();
    /**
     * The IN list is a %s placeholder filled with one "?" per agent at call time; parameter 1 is
     * the enabled flag, so agent parameters start at 2.
     */
    private static final String UPDATE_ENABLED_FOR_AGENTS_SQL = uk.co.mivotor.utils.Q.SqlQuery
      .create().update("user_agent")
      .set(UserAgentTable.SELECTED.getName() + " = ?")
      .filter(new String[] { UserAgentTable.NAME.getName() + " IN (%s)" })
      .sql();

    private static final String SELECT_MATCHES_SQL = uk.co.mivotor.utils.Q.SqlQuery
        .create()
        .select()
        .from("user_agent_match")
        .sql();

    public UserAgentDao(Connection connection) {
        this.connection = connection;
    }

    /**
     * Inserts all user agents into the database, an agent is enabled only if it is in enabledAgents
     * @param userAgents the user agents to be inserted into the db
     * @param enabledAgents the agents that should be enabled
     */
    @SneakyThrows
    public final void save(List<UserAgent> userAgents, List<UserAgent> enabledAgents) {
        // Agent ids are assigned here, not by the database, so they restart from 0 on every call;
        // rows already in the table with the same ids are not removed by this method.
        InsertStatement<UserAgentTableRow> userAgentWriter = new InsertStatement<>(connection, "user_agent", UserAgentTable.columns());
        InsertStatement<UserAgentRow> matchWriter = new InsertStatement<>(connection, "user_agent_match", UserAgentMatchTable.getColumns());

        // The built-in user agent is always stored with id 0
        userAgentWriter.insert(new UserAgentTableRow(0, UserAgent.PLACEHOLDER.getLocalisedName(), UserAgent.PLACEHOLDER.getGroup().getId(), false));

        int agentIndex = 1; // Ids after the built-in user agent start at 1
        // Match ids run across all agents rather than per agent, so each match row gets a distinct
        // id.
        int matchIndex = 1; // Initialise the matches index.
        for (UserAgent agent : userAgents) {

            LOGGER.debug("Adding userAgent: {} with id: {}", agent, agentIndex);
            // enabledAgents.contains uses UserAgent equality, so an agent counts as enabled only
            // if an equal instance is in that list.
            userAgentWriter.insert(new UserAgentTableRow(agentIndex, agent.getLocalisedName(), agent.getGroup().getId(), enabledAgents.contains(agent)));

            for (String match : agent.getMatches()) {
                matchWriter.insert(new UserAgentRow(matchIndex++, agentIndex, match));
            }

            agentIndex += 1;
        }
    }

    /**
     * Sets the user agents provided to true, all user agents not provided are set to false
     * @param userAgents the agents that should be enabled
     */
    @SneakyThrows
    public final void setEnabledAgents(List<UserAgent> userAgents) {
        // Clearing every flag first means any agent not named in the list ends up disabled.
        try(PreparedStatement updateEnabled = connection.prepareStatement(UPDATE_ENABLED)) {
            // First set every row to false
            updateEnabled.setBoolean(1, false);
            updateEnabled.executeUpdate();
        }

        if (userAgents.isEmpty()) {
            return;
        }

        // Then set only those enabledAgents to true
        String enabledAgentsSQL = String.format(UPDATE_ENABLED_FOR_AGENTS_SQL,
            userAgents.stream()
                .map(agent -> "?")
                .collect(Collectors.joining(", ")));

        try(PreparedStatement enabledAgentsStatement = connection.prepareStatement(enabledAgentsSQL)) {
            enabledAgentsStatement.setBoolean(1, true);
            // Agent names follow the enabled flag parameter
            for (int index = 0; index < userAgents.size(); index++) {
                // Agents are matched by the value from getLocalisedName(), so two agents sharing that
                // value are enabled together.
                enabledAgentsStatement.setString(index + 2, userAgents.get(index).getLocalisedName());
            }
            enabledAgentsStatement.executeUpdate();
        }
    }

    /**
     * Adds '*' to the start and end of all matches.
     */
    @SneakyThrows
    public final void updateMatchWildcards() {
        // An updatable forward-only result set lets each match be rewritten in place row by row
        // without a separate UPDATE per id.
        try (
            Statement getMatches = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            ResultSet matches = getMatches.executeQuery(SELECT_MATCHES_SQL)) {

            while(matches.next()) {

                String matchText = matches.getString(UserAgentMatchTable.REGEX.getName());
                // The plain text's own stars are escaped before wrapping, so the stored glob still
                // matches it literally; running this method twice wraps the matches again.
                matchText = uk.co.mivotor.analyser.workspace.MatchWildcards.escape(matchText);

                matches.updateString(UserAgentMatchTable.REGEX.getName(),  "*" + matchText + "*");
                matches.updateRow();
            }
        }
    }

    /**
     * Queries the enabled user agents from the db ensuring that the matches are correctly loaded
     * @return the user agents
     */
    public final List<UserAgent> getUserAgents() {
        return queryUserAgents(SELECT_ENABLED_USER_AGENTS);
    }

    /**
     * Queries the user agents from the db ensuring that the matches are correctly loaded
     * @return the user agents
     */
    public final List<UserAgent> getAllUserAgents() {
        return queryUserAgents(SELECT_ALL_USER_AGENTS);
    }

    /**
     * Queries the user agents from the db ensuring that the matches are correctly loaded
     * @return the user agents
     */
    @SneakyThrows
    private List<UserAgent> queryUserAgents(String sql) {
        // Rebuilds UserAgent objects from a flat join: consecutive rows with the same agent id are
        // folded into one agent, so the SQL must order by agent id.
        List<UserAgent> userAgents = new ArrayList<>();
        UserAgent userAgent = null;
        String matchText;
        List<String> agentMatches = new ArrayList<>();
        // -1 marks that no agent is waiting to be added; real ids start at 0.
        int lastUserAgentId = -1;

        try (ResultSet resultSet = connection.createStatement().executeQuery(sql)) {

            while (resultSet.next()) {
                int currentUserAgentId = resultSet.getInt(UserAgentTable.ID.getName());

                // A change of id means the previous agent has no more rows, so it is emitted
                // before collecting the next one's matches.
                if (lastUserAgentId != -1 && currentUserAgentId != lastUserAgentId) {
                    // Current row is a different user agent, old one is complete, so we can add it and initialise a new list
                    userAgents.add(userAgent);
                    lastUserAgentId = -1;
                    agentMatches = new ArrayList<>();
                }

                matchText = resultSet.getString(UserAgentMatchTable.REGEX.getName());
                // An agent whose rows all lack a match text is never created and so is left out of
                // the result.
                if (matchText != null) {
                    // Rows without a match are skipped.
                    agentMatches.add(matchText);
                    String friendlyName = resultSet.getString(UserAgentTable.NAME.getName());
                    // The object is rebuilt for every match row but shares the same list, so the
                    // last instance built holds all of that agent's matches.
                    userAgent = new UserAgent(
                        friendlyName,
                        UserAgentGroup.fromId(resultSet.getInt(UserAgentTable.GROUP_ID.getName())),
                        agentMatches,
                        currentUserAgentId,
                        UserAgentVerificationSettings.defaultSettings());
                    lastUserAgentId = currentUserAgentId;
                }
            }

            // The final agent has no following row to trigger its add, so it is added here; -1
            // means no agent is waiting to be added.
            if (lastUserAgentId != -1) {
                userAgents.add(userAgent);
            }
        }

        return userAgents;
    }
}
