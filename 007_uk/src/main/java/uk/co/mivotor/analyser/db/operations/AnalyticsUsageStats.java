/*
 * Holds one set of usage totals from access-log data: event, byte and CO2 totals, counts of
 * responses per status class, counts per user-agent group and counts for named crawlers. An
 * instance is filled in one of two ways. One is to read it from the current row of a JDBC result
 * set through fromResultSet or fromRawResultSet, which take each field from a named
 * ImportEventTable column. The other is to create it empty with the public constructor and grow it
 * one record at a time through the add methods. The SerializedName keys are the JSON names Gson
 * writes and reads, and Gson skips the transient wrapped flag.
 */
package uk.co.mivotor.analyser.db.operations;

import com.google.gson.annotations.SerializedName;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.co.mivotor.analyser.db.tables.ImportEventTable;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.utils.utils.NumberFormatter;

public final class AnalyticsUsageStats {

    /**
     * The add methods never change totalEvents; it is only set in readTotals, from the
     * processed-lines column.
     */
    @SerializedName( "total_events" )
    private long totalEvents = 0L;

    @SerializedName( "total_bytes" )
    private long totalBytes = 0L;

    @SerializedName( "total_co2" )
    private double totalCo2 = 0.0;

    /**
     * The five status-class counters are filled by addStatusCode from the hundreds digit of a
     * status code, or read from the matching NUM_nXX columns.
     */
    @SerializedName( "num_1xx" )
    private long num1xx = 0L;

    @SerializedName( "num_2xx" )
    private long num2xx = 0L;

    @SerializedName( "num_3xx" )
    private long num3xx = 0L;

    @SerializedName( "num_4xx" )
    private long num4xx = 0L;

    @SerializedName( "num_5xx" )
    private long num5xx = 0L;

    /**
     * The five group counters are filled by addUserAgent from the agent's group, so one agent adds
     * to at most one of them.
     */
    @SerializedName( "num_bot" )
    private long numBot = 0L;

    @SerializedName( "num_browser" )
    private long numBrowser = 0L;

    @SerializedName( "num_search_engine_bot" )
    private long numSearchEngineBot = 0L;

    @SerializedName( "num_ai_bot" )
    private long numAiBot = 0L;

    @SerializedName( "num_google_bot" )
    private long numGoogleBot = 0L;

    /**
     * The per-crawler counters from here down are filled by addAgentByName and are independent of
     * the group counters above. A caller that wants both tallies calls both methods for the same
     * agent.
     */
    @SerializedName( "num_googlebot_desktop" )
    private long numGooglebotDesktop = 0L;

    @SerializedName( "num_googlebot_smartphone" )
    private long numGooglebotSmartphone = 0L;

    @SerializedName( "num_bing_bot" )
    private long numBingBot = 0L;

    @SerializedName( "num_yandex" )
    private long numYandex = 0L;

    @SerializedName( "num_baidu" )
    private long numBaidu = 0L;

    @SerializedName( "num_oai_search_bot" )
    private long numOaiSearchBot = 0L;

    @SerializedName( "num_chat_gpt_user" )
    private long numChatGptUser = 0L;

    @SerializedName( "num_gpt_bot" )
    private long numGptBot = 0L;

    @SerializedName( "num_claude_bot" )
    private long numClaudeBot = 0L;

    @SerializedName( "num_claude_search_bot" )
    private long numClaudeSearchBot = 0L;

    @SerializedName( "num_claude_user" )
    private long numClaudeUser = 0L;

    @SerializedName( "num_perplexity_bot" )
    private long numPerplexityBot = 0L;

    @SerializedName( "num_perplexity_user" )
    private long numPerplexityUser = 0L;

    /**
     * Chooses how readLong and readDouble fetch columns. It is only read during row construction.
     * The public constructor leaves it false, and being transient it is neither written to nor
     * restored from JSON.
     */
    private transient boolean wrapped;

    public AnalyticsUsageStats() {
    }

    /**
     * The flag is assigned before any read because each readLong and readDouble call checks it.
     * The result set must already be on a row, since every value is read from the current row by
     * column name.
     */
    private AnalyticsUsageStats( ResultSet aResultSet, boolean aWrapped ) throws SQLException {
        this.wrapped = aWrapped;
        readTotals( aResultSet );
        readStatusCounts( aResultSet );
        readAgentCounts( aResultSet );
        readCrawlerCounts( aResultSet );
    }

    /**
     * Reads every column through the ResultSetUtils helper.
     */
    public static AnalyticsUsageStats fromResultSet( ResultSet aResultSet ) throws SQLException {
        return new AnalyticsUsageStats( aResultSet, true );
    }

    /**
     * Reads every column straight from ResultSet.getLong and getDouble. Under JDBC those return 0
     * for an SQL NULL.
     */
    public static AnalyticsUsageStats fromRawResultSet( ResultSet aResultSet ) throws SQLException {
        return new AnalyticsUsageStats( aResultSet, false );
    }

    public final void addStatusCode( int aStatusCode ) {
        // Integer division keeps the hundreds digit, so 404 / 100 = 4 and adds to num4xx, and 503
        // adds to num5xx. Values such as 99 (0), 600 (6) or -404 (-4) match no case and change
        // nothing.
        switch ( aStatusCode / 100 ) {
            case 1:
                num1xx++;
                break;
            case 2:
                num2xx++;
                break;
            case 3:
                num3xx++;
                break;
            case 4:
                num4xx++;
                break;
            case 5:
                num5xx++;
                break;
            default:
                break;
        }
    }

    /**
     * Adds the value as given, with no check; a negative count lowers the total.
     */
    public final void addBytes( long lByteCount ) {
        totalBytes += lByteCount;
    }

    public final void addCo2( double d ) {
        totalCo2 += d;
    }

    public final void addUserAgent( UserAgent agent ) {
        // Switching on the group throws a NullPointerException when the agent or its group is
        // null. Groups other than the five listed are ignored.
        switch ( agent.getGroup() ) {
            case BOT:
                numBot++;
                break;
            case BROWSER:
                numBrowser++;
                break;
            case SEARCH_ENGINE_BOT:
                numSearchEngineBot++;
                break;
            case AI_BOT:
                numAiBot++;
                break;
            case GOOGLEBOT:
                numGoogleBot++;
                break;
            default:
                break;
        }
    }

    public final void addAgentByName( UserAgent aAgent ) {
        // Matching is an exact, case-sensitive comparison of the localised name, so a name such as
        // "bingbot" counts nowhere. A null name throws a NullPointerException, since a String
        // switch cannot take null.
        switch ( aAgent.getLocalisedName() ) {
            case "Googlebot Desktop":
                numGooglebotDesktop++;
                break;
            case "Googlebot Smartphone":
                numGooglebotSmartphone++;
                break;
            case "Bingbot":
                numBingBot++;
                break;
            case "Yandex":
                numYandex++;
                break;
            case "Baidu":
                numBaidu++;
                break;
            case "OAI-SearchBot":
                numOaiSearchBot++;
                break;
            case "ChatGPT-User":
                numChatGptUser++;
                break;
            case "GPTBot":
                numGptBot++;
                break;
            case "ClaudeBot":
                numClaudeBot++;
                break;
            case "Claude-SearchBot":
                numClaudeSearchBot++;
                break;
            case "Claude-User":
                numClaudeUser++;
                break;
            case "PerplexityBot":
                numPerplexityBot++;
                break;
            case "Perplexity-User":
                numPerplexityUser++;
                break;
            default:
                break;
        }
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final double getTotalCo2() {
        return totalCo2;
    }

    public final long getNum1xx() {
        return num1xx;
    }

    public final long getNum2xx() {
        return num2xx;
    }

    public final long getNum3xx() {
        return num3xx;
    }

    public final long getNum4xx() {
        return num4xx;
    }

    public final long getNum5xx() {
        return num5xx;
    }

    public final long getNumBot() {
        return numBot;
    }

    public final long getNumBrowser() {
        return numBrowser;
    }

    public final long getNumSearchEngineBot() {
        return numSearchEngineBot;
    }

    public final long getNumAiBot() {
        return numAiBot;
    }

    public final long getNumGoogleBot() {
        return numGoogleBot;
    }

    public final long getNumGooglebotDesktop() {
        return numGooglebotDesktop;
    }

    public final long getNumGooglebotSmartphone() {
        return numGooglebotSmartphone;
    }

    public final long getNumBingBot() {
        return numBingBot;
    }

    public final long getNumYandex() {
        return numYandex;
    }

    public final long getNumBaidu() {
        return numBaidu;
    }

    public final long getNumOaiSearchBot() {
        return numOaiSearchBot;
    }

    public final long getNumChatGptUser() {
        return numChatGptUser;
    }

    public final long getNumGptBot() {
        return numGptBot;
    }

    public final long getNumClaudeBot() {
        return numClaudeBot;
    }

    public final long getNumClaudeSearchBot() {
        return numClaudeSearchBot;
    }

    public final long getNumClaudeUser() {
        return numClaudeUser;
    }

    public final long getNumPerplexityBot() {
        return numPerplexityBot;
    }

    public final long getNumPerplexityUser() {
        return numPerplexityUser;
    }

    @Override
    public final String toString() {
        // Formats each total and counter with the UK number format. The labels carry an m prefix
        // and differ from the JSON keys, and totalEvents is not listed.
        return new uk.co.mivotor.utils.S.ToStringHelper("AnalyticsUsageStats", this)
                .append("mTotalBytes", NumberFormatter.UK_NUMBER_FORMAT.format(totalBytes))
                .append("mTotalCO2", NumberFormatter.UK_NUMBER_FORMAT.format(totalCo2))
                .append("mNum1xx", NumberFormatter.UK_NUMBER_FORMAT.format(num1xx))
                .append("mNum2xx", NumberFormatter.UK_NUMBER_FORMAT.format(num2xx))
                .append("mNum3xx", NumberFormatter.UK_NUMBER_FORMAT.format(num3xx))
                .append("mNum4xx", NumberFormatter.UK_NUMBER_FORMAT.format(num4xx))
                .append("mNum5xx", NumberFormatter.UK_NUMBER_FORMAT.format(num5xx))
                .append("mNumBot", NumberFormatter.UK_NUMBER_FORMAT.format(numBot))
                .append("mNumBrowser", NumberFormatter.UK_NUMBER_FORMAT.format(numBrowser))
                .append("mNumSearchEngineBot", NumberFormatter.UK_NUMBER_FORMAT.format(numSearchEngineBot))
                .append("mNumAiBot", NumberFormatter.UK_NUMBER_FORMAT.format(numAiBot))
                .append("mNumGoogleBot", NumberFormatter.UK_NUMBER_FORMAT.format(numGoogleBot))
                .append("mNumGooglebotDesktop", NumberFormatter.UK_NUMBER_FORMAT.format(numGooglebotDesktop))
                .append("mNumGooglebotSmartphone", NumberFormatter.UK_NUMBER_FORMAT.format(numGooglebotSmartphone))
                .append("mNumBingBot", NumberFormatter.UK_NUMBER_FORMAT.format(numBingBot))
                .append("mNumYandex", NumberFormatter.UK_NUMBER_FORMAT.format(numYandex))
                .append("mNumBaidu", NumberFormatter.UK_NUMBER_FORMAT.format(numBaidu))
                .append("mNumOAISearchBot", NumberFormatter.UK_NUMBER_FORMAT.format(numOaiSearchBot))
                .append("mNumChatGPTUser", NumberFormatter.UK_NUMBER_FORMAT.format(numChatGptUser))
                .append("mNumGPTBot", NumberFormatter.UK_NUMBER_FORMAT.format(numGptBot))
                .append("mNumClaudeBot", NumberFormatter.UK_NUMBER_FORMAT.format(numClaudeBot))
                .append("mNumClaudeSearchBot", NumberFormatter.UK_NUMBER_FORMAT.format(numClaudeSearchBot))
                .append("mNumClaudeUser", NumberFormatter.UK_NUMBER_FORMAT.format(numClaudeUser))
                .append("mNumPerplexityBot", NumberFormatter.UK_NUMBER_FORMAT.format(numPerplexityBot))
                .append("mNumPerplexityUser", NumberFormatter.UK_NUMBER_FORMAT.format(numPerplexityUser))
                .toString();
    }

    /**
     * Assigns rather than adds, so any earlier value is replaced.
     */
    private void readTotals( ResultSet aResultSet ) throws SQLException {
        totalEvents = readLong( aResultSet, ImportEventTable.NUM_PROCESSED_LINES.getName() );
        totalBytes = readLong( aResultSet, ImportEventTable.TOTAL_BYTES.getName() );
        totalCo2 = readDouble( aResultSet, ImportEventTable.TOTAL_CO2.getName() );
    }

    private void readStatusCounts( ResultSet aResultSet ) throws SQLException {
        num1xx = readLong( aResultSet, ImportEventTable.NUM_1XX.getName() );
        num2xx = readLong( aResultSet, ImportEventTable.NUM_2XX.getName() );
        num3xx = readLong( aResultSet, ImportEventTable.NUM_3XX.getName() );
        num4xx = readLong( aResultSet, ImportEventTable.NUM_4XX.getName() );
        num5xx = readLong( aResultSet, ImportEventTable.NUM_5XX.getName() );
    }

    private void readAgentCounts( ResultSet aResultSet ) throws SQLException {
        numBot = readLong( aResultSet, ImportEventTable.NUM_BOT.getName() );
        numBrowser = readLong( aResultSet, ImportEventTable.NUM_BROWSER.getName() );
        numSearchEngineBot = readLong( aResultSet, ImportEventTable.NUM_SEARCH_ENGINE_BOT.getName() );
        numAiBot = readLong( aResultSet, ImportEventTable.NUM_AI_BOT.getName() );
        numGoogleBot = readLong( aResultSet, ImportEventTable.NUM_GOOGLE_BOT.getName() );
    }

    private void readCrawlerCounts( ResultSet aResultSet ) throws SQLException {
        numGooglebotDesktop = readLong( aResultSet, ImportEventTable.NUM_GOOGLEBOT_DESKTOP.getName() );
        numGooglebotSmartphone = readLong( aResultSet, ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE.getName() );
        numBingBot = readLong( aResultSet, ImportEventTable.NUM_BING_BOT.getName() );
        numYandex = readLong( aResultSet, ImportEventTable.NUM_YANDEX.getName() );
        numBaidu = readLong( aResultSet, ImportEventTable.NUM_BAIDU.getName() );
        numOaiSearchBot = readLong( aResultSet, ImportEventTable.NUM_OAI_SEARCH_BOT.getName() );
        numChatGptUser = readLong( aResultSet, ImportEventTable.NUM_CHAT_GPT_USER.getName() );
        numGptBot = readLong( aResultSet, ImportEventTable.NUM_GPT_BOT.getName() );
        numClaudeBot = readLong( aResultSet, ImportEventTable.NUM_CLAUDE_BOT.getName() );
        numClaudeSearchBot = readLong( aResultSet, ImportEventTable.NUM_CLAUDE_SEARCH_BOT.getName() );
        numClaudeUser = readLong( aResultSet, ImportEventTable.NUM_CLAUDE_USER.getName() );
        numPerplexityBot = readLong( aResultSet, ImportEventTable.NUM_PERPLEXITY_BOT.getName() );
        numPerplexityUser = readLong( aResultSet, ImportEventTable.NUM_PERPLEXITY_USER.getName() );
    }

    /**
     * Throws SQLException when the column is missing from the result set, whichever path is taken.
     */
    private long readLong( ResultSet aResultSet, String aColumn ) throws SQLException {
        if ( wrapped ) {
            return uk.co.mivotor.utils.Q.ResultSetUtils.getLong( aResultSet, aColumn );
        }
        return aResultSet.getLong( aColumn );
    }

    /**
     * Same branch as readLong, used for the CO2 total only.
     */
    private double readDouble( ResultSet aResultSet, String aColumn ) throws SQLException {
        if ( wrapped ) {
            return uk.co.mivotor.utils.Q.ResultSetUtils.getDouble( aResultSet, aColumn );
        }
        return aResultSet.getDouble( aColumn );
    }
}
