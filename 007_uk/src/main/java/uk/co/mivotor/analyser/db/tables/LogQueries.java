/*
 * Builds SQL text for queries on the request log table, using the LogColumn and UrlSummaryTable
 * column names. The single-value helpers return one comparison with the value escaped and quoted,
 * and the list overloads join these with OR. The append helpers write into a caller-owned
 * StringBuilder. The filter helpers end in " AND ", so the caller must follow them with another
 * condition, while the select-list helpers emit comma-separated expressions that end in a space.
 */
package uk.co.mivotor.analyser.db.tables;

import static uk.co.mivotor.db.utils.DbUtils.*;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Helper methods related to logs.
 */
public final class LogQueries {

  public static String urlEquals(List<String> urls) {
    return anyOf(urls, LogQueries::urlEquals);
  }

  public static String countryCodeEquals(List<String> countryCodes) {
    return anyOf(countryCodes, LogQueries::countryCodeEquals);
  }

  public static String urlStartsWith(List<String> prefixes) {
    return anyOf(prefixes, LogQueries::urlStartsWith);
  }

  public static String remoteHostEquals(List<String> remoteHosts) {
    return anyOf(remoteHosts, LogQueries::remoteHostEquals);
  }

  public static String refererEquals(List<String> referrers) {
    return anyOf(referrers, LogQueries::refererEquals);
  }

  public static String userAgentStringEquals(List<String> userAgents) {
    return anyOf(userAgents, LogQueries::userAgentStringEquals);
  }

  /**
   * Joins the conditions for all values with OR; an empty list gives the condition for an empty value.
   */
  private static String anyOf(List<String> values, UnaryOperator<String> compareFunction) {
    if (values.isEmpty()) {
      return compareFunction.apply("");
    }

    // The parentheses keep the OR group whole beside AND conditions; two URLs give (X = '/a' OR X
    // = '/b'), where X is the URL column's name.
    return "(" + values.stream()
        .map(compareFunction)
        .collect(Collectors.joining(" OR ")) + ")";
  }

  public static String urlEquals(String url) {
    // Values are escaped by DbUtils.escapeQuotes and inlined as SQL literals rather than bound as
    // parameters.
    return LogColumn.URL.columnName() + " = " + '\'' + escapeQuotes(url) + '\'';
  }

  public static String countryCodeEquals(String countryCode) {
    return LogColumn.COUNTRY_CODE.columnName() + " = " + '\'' + escapeQuotes(countryCode) + '\'';
  }

  public static String remoteHostEquals(String remoteHost) {
    return LogColumn.REMOTE_HOST.columnName() + " = " + '\'' + escapeQuotes(remoteHost) + '\'';
  }

  public static String refererEquals(String referer) {
    return LogColumn.REFERER.columnName() + " = " + '\'' + escapeQuotes(referer) + '\'';
  }

  public static String userAgentStringEquals(String userAgentString) {
    return LogColumn.USER_AGENT_STRING.columnName() + " = " + '\'' + escapeQuotes(userAgentString) + '\'';
  }

  /**
   * The % wildcard is appended before escaping, so the prefix /blog yields LIKE '/blog%'.
   */
  public static String urlStartsWith(String prefix) {
    // @formatter:off;
    return LogColumn.URL.columnName()
        + " LIKE "
        + '\'' + escapeQuotes(prefix+"%") + '\'';
  }

  /**
   * Both bounds are inclusive and are inlined as quoted DbUtils.toTimestamp literals; no AND is
   * added on either side.
   */
  public static void appendDateRange(DateRange dateRange, StringBuilder appendTo) {
    // @formatter:off
    appendTo.append(LogColumn.TIMESTAMP.columnName())
          .append(" >= '")
          .append(toTimestamp(dateRange.getStartDate()))
          .append("'")
        .append(" AND ")
        .append(LogColumn.TIMESTAMP.columnName())
          .append(" <= '")
          .append(toTimestamp(dateRange.getEndDate()))
          .append("'");
    // @formatter:on
  }

  /**
   * This is the same inclusive pair with placeholders: the first ? takes the start and the second
   * takes the end.
   */
  public static void appendDateRangeParams(StringBuilder appendTo) {
    // @formatter:off
    appendTo.append(LogColumn.TIMESTAMP.columnName())
          .append(" >= ?")
        .append(" AND ")
        .append(LogColumn.TIMESTAMP.columnName())
          .append(" <= ? ");
    // @formatter:on
  }

  /**
   * Nothing is added when the agent has no database ids. Ids [3, 7] add "user_agent_id IN (3, 7)
   * AND ", which needs a condition after it.
   */
  public static void appendUserAgentFilter(UserAgent userAgent, StringBuilder appendTo) {
    if (!userAgent.getDatabaseIds()
        .isEmpty()) {
      appendTo.append(userAgentIdIn(userAgent))
          .append(" AND ");
    }
  }

  public static void appendBotVerificationFilter(BotVerificationDisplayType botDisplayType, UserAgent userAgent,
      StringBuilder appendTo) {
    // The filter applies only to bot-group agents whose display type is not VERIFICATION_ALL;
    // codes 1 and 2 would append " ( <status column> IN (1,2) ) AND ".
    if (userAgent.getGroup().isBot()
        && botDisplayType != BotVerificationDisplayType.VERIFICATION_ALL) {

      // @formatter:off
      appendFormatted(appendTo, " ( {0} IN (",
          UrlSummaryTable.BOT_VERIFICATION_STATUS.getName());

      appendTo.append(
          botDisplayType
              .getVerificationTypes()
              .stream()
              .map(status -> Integer.toString(status.code()))
              .collect(Collectors.joining(",")));

      appendTo.append(") ) AND ");
      // @formatter:on
    }
  }

  /**
   * An agent with no database ids gets TRUE, so its SUM covers every row rather than none.
   */
  private static void appendAgentCondition(UserAgent userAgent, StringBuilder appendTo) {
    appendTo.append("(");

    if (!userAgent.getDatabaseIds().isEmpty()) {
      appendTo.append(userAgentIdIn(userAgent));
    } else {
      appendTo.append("TRUE");
    }

    appendTo.append(")");
  }

  public static void appendResponseCodeCounts(StringBuilder appendTo) {
    // There is one count per status class from 1xx to 5xx. In integer arithmetic 404 / 100 gives
    // 4, so that row adds 1 to num_4xx. Commas go only between items, and each item is followed by
    // a space.
    for (int i = 1; i <= 5; i++) {
      // @formatter:off;
      appendTo.append("SUM(CASE WHEN (")
          .append(LogColumn.RESPONSE_CODE.columnName())
          .append(" / 100) = ")
          .append(i)
          .append(" THEN 1 ELSE 0 END) AS num_")
          .append(i)
          .append("xx");
      // @formatter:on

      if (i != 5) {
        appendTo.append(",");
      }

      appendTo.append(' ');
    }
  }

  public static void appendResponseCodeAverages(StringBuilder appendTo) {
    // @formatter:off;
    String responseCodeColumn = LogColumn.RESPONSE_CODE.columnName();
    String responseTimeColumn = LogColumn.TIME_TAKEN_MS.columnName();

    for(int i = 1; i <= 5; i++) {
      if(i > 1) {
        appendTo.append(", ");
      }
      
      // With no ELSE, rows outside the class yield NULL, which AVG skips. Each num_Nxx is
      // therefore the mean time taken over that class alone, and NULL when the class has no rows.
      String thisSql =
          "AVG(CASE WHEN ("
          + responseCodeColumn
          + " / 100) = "
          + i
          + " THEN "
          + responseTimeColumn
          + " END) AS num_"
          + i+"xx ";

      appendTo.append(thisSql);
    }
    // @formatter:on;
  }

  /**
   * This is the per-row form of the averages, with no aggregate: each row carries its time taken
   * under its own class alias and NULL under the other four.
   */
  public static void appendResponseCodeCases(StringBuilder appendTo) {
    // @formatter:off;
    String responseCodeColumn = LogColumn.RESPONSE_CODE.columnName();
    String responseTimeColumn = LogColumn.TIME_TAKEN_MS.columnName();

    for(int i = 1; i <= 5; i++) {
      if(i > 1) {
        appendTo.append(", ");
      }
      
      String thisSql =
          "CASE WHEN ("
          + responseCodeColumn
          + " / 100) = "
          + i
          + " THEN "
          + responseTimeColumn
          + " END AS num_"
          + i+"xx ";

      appendTo.append(thisSql);
    }
    // @formatter:on;
  }

  /**
   * There is one unnamed SUM per agent in list order, so results are read by position; an empty
   * list appends only a space.
   */
  public static void appendAgentCounts(List<UserAgent> userAgents, StringBuilder appendTo) {
    for (int i = 0; i < userAgents.size(); i++) {
      UserAgent userAgent = userAgents.get(i);
      appendAgentCountSum(userAgent, appendTo);

      // Don't add a comma on the last one.
      if (i != (userAgents.size() - 1)) {
        appendTo.append(", ");
      }
    }

    appendTo.append(" ");
  }

  /**
   * The layout matches appendAgentCounts, but each agent's SUM adds response bytes instead of 1.
   */
  public static void appendAgentBytes(List<UserAgent> userAgents, StringBuilder appendTo) {
    for (int i = 0; i < userAgents.size(); i++) {
      UserAgent userAgent = userAgents.get(i);
      appendAgentBytesSum(userAgent, appendTo);

      // Don't add a comma on the last one.
      if (i != (userAgents.size() - 1)) {
        appendTo.append(", ");
      }
    }

    appendTo.append(" ");
  }

  private static void appendAgentBytesSum(UserAgent userAgent, StringBuilder appendTo) {
    appendTo.append("SUM( CASE WHEN ( ");
    appendAgentCondition(userAgent, appendTo);
    appendTo.append(") THEN ");
    appendTo.append(UrlSummaryTable.RESPONSE_BYTES.getName());
    appendTo.append(" ELSE 0 END)");
  }

  private static void appendAgentCountSum(UserAgent userAgent, StringBuilder appendTo) {
    appendTo.append("SUM( CASE WHEN ( ");
    appendAgentCondition(userAgent, appendTo);
    appendTo.append(") THEN 1 ELSE 0 END)");
  }

  /**
   * Ids are joined unquoted with ", ". Both callers invoke this only when the id list is
   * non-empty.
   */
  private static String userAgentIdIn(UserAgent userAgent) {
    StringBuilder builder = new StringBuilder();

    // @formatter:off
    builder.append(LogColumn.USER_AGENT_ID.columnName())
        .append(" IN (")
          .append(StringUtils.join(userAgent.getDatabaseIds(), ", "))
        .append(")");
    // @formatter:on
    return builder.toString();
  }
}
