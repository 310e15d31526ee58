/*
 * Defines the column set of the import-event table, one static TableField for each column. Each
 * field pairs a column name with its SQL definition, a lambda that pulls the value out of an
 * ImportEvent, and the DbInputOutputType used for input and output. The first eleven columns map
 * to ImportEvent's own getters. The remaining columns reach into its nested AnalyticsUsageStats.
 * ImportEvent's ResultSet constructor reads the first group back by these column names, so
 * renaming a column changes both writing and reading.
 */
package uk.co.mivotor.analyser.db.tables;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;

/**
 * Static only: the fields are constants and getColumns hands out the complete ordered list.
 */
public final class ImportEventTable {

    /**
     * The column's SQL definition comes from EmbeddedDerbyDatabase rather than a literal type string like
     * the other columns. Each column pairs a name, an SQL definition, a getter on ImportEvent and
     * the DbInputOutputType used for reading and writing.
     */
    public static final TableField ID = new TableField(
            "id",
            EmbeddedDerbyDatabase.getAutoIncrementIntDataType(1),
            e -> ((ImportEvent) e).getEventId(),
            DbInputOutputType.INT
    );

    /**
     * The getter supplies a long of epoch milliseconds, matching how ImportEvent fills the field
     * from Timestamp.getTime. The columns are NOT NULL, so every stored row carries all three
     * times.
     */
    public static final TableField TIMESTAMP = new TableField(
            "timestamp",
            "TIMESTAMP NOT NULL",
            e -> ((ImportEvent) e).getTimestamp(),
            DbInputOutputType.TIMESTAMP
    );

    public static final TableField FIRST_EVENT_TIME = new TableField(
            "first_event_time",
            "TIMESTAMP NOT NULL",
            e -> ((ImportEvent) e).getFirstEventTime(),
            DbInputOutputType.TIMESTAMP
    );

    public static final TableField LAST_EVENT_TIME = new TableField(
            "last_event_time",
            "TIMESTAMP NOT NULL",
            e -> ((ImportEvent) e).getLastEventTime(),
            DbInputOutputType.TIMESTAMP
    );

    /**
     * The SQL type is INT while the Java value and the IO type are long; ImportEvent reads these
     * three counters back with getInt.
     */
    public static final TableField TOTAL_LINES = new TableField(
            "total_lines",
            "INT",
            e -> ((ImportEvent) e).getTotalLines(),
            DbInputOutputType.LONG
    );

    public static final TableField NUM_PROCESSED_LINES = new TableField(
            "num_processed_lines",
            "INT",
            e -> ((ImportEvent) e).getNumProcessedLines(),
            DbInputOutputType.LONG
    );

    public static final TableField NUM_ERRORS = new TableField(
            "num_errors",
            "INT",
            e -> ((ImportEvent) e).getNumErrors(),
            DbInputOutputType.LONG
    );

    /**
     * These text columns have no NOT NULL clause, so a null file name, site URL or log type can be
     * stored as SQL NULL.
     */
    public static final TableField FILENAME = new TableField(
            "filename",
            "VARCHAR(10000)",
            e -> ((ImportEvent) e).getFileName(),
            DbInputOutputType.STRING
    );

    public static final TableField SITE_URL = new TableField(
            "site_url",
            "VARCHAR(10000)",
            e -> ((ImportEvent) e).getSiteUrl(),
            DbInputOutputType.STRING
    );

    /**
     * The column defaults to FALSE, so a row inserted without this column reads back as an
     * unfinished import.
     */
    public static final TableField COMPLETED = new TableField(
            "completed",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            e -> ((ImportEvent) e).isCompleted(),
            DbInputOutputType.BOOL
    );

    public static final TableField LOG_TYPE = new TableField(
            "log_type",
            "VARCHAR(10000)",
            e -> ((ImportEvent) e).getLogType(),
            DbInputOutputType.STRING
    );

    /**
     * From here on, every getter goes through getUsageStats. ImportEvent does not read these
     * columns back one by one; it hands the whole row to AnalyticsUsageStats.fromRawResultSet.
     */
    public static final TableField TOTAL_BYTES = new TableField(
            "total_bytes",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getTotalBytes(),
            DbInputOutputType.LONG
    );

    /**
     * This is the only column of type DOUBLE PRECISION; every other usage column is a BIGINT
     * count.
     */
    public static final TableField TOTAL_CO2 = new TableField(
            "total_co2",
            "DOUBLE PRECISION",
            e -> ((ImportEvent) e).getUsageStats().getTotalCo2(),
            DbInputOutputType.DOUBLE
    );

    /**
     * These five columns hold one count per HTTP status class, from 1xx through 5xx, each taken
     * from its own usage-stats getter.
     */
    public static final TableField NUM_1XX = new TableField(
            "num_1xx",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNum1xx(),
            DbInputOutputType.LONG
    );

    public static final TableField NUM_2XX = new TableField(
            "num_2xx",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNum2xx(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_3XX = new TableField(
            "num_3xx",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNum3xx(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_4XX = new TableField(
            "num_4xx",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNum4xx(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_5XX = new TableField(
            "num_5xx",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNum5xx(),
            DbInputOutputType.LONG
    );

    /**
     * These are broad agent categories; the columns that follow break the counts down per crawler
     * or assistant.
     */
    public static final TableField NUM_BOT = new TableField(
            "num_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_BROWSER = new TableField(
            "num_browser",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumBrowser(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_SEARCH_ENGINE_BOT = new TableField(
            "num_search_engine_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumSearchEngineBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_AI_BOT = new TableField(
            "num_ai_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumAiBot(),
            DbInputOutputType.LONG
    );
    /**
     * The general Google crawler count is kept alongside separate desktop and smartphone counts,
     * each in its own column.
     */
    public static final TableField NUM_GOOGLE_BOT = new TableField(
            "num_google_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumGoogleBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_GOOGLEBOT_DESKTOP = new TableField(
            "num_googlebot_desktop",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumGooglebotDesktop(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_GOOGLEBOT_SMARTPHONE = new TableField(
            "num_googlebot_smartphone",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumGooglebotSmartphone(),
            DbInputOutputType.LONG
    );

    /**
     * Each crawler keeps its own counter and column, so tracking another crawler needs a new
     * getter, a new TableField and an entry in COLUMNS.
     */
    public static final TableField NUM_BING_BOT = new TableField(
            "num_bing_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumBingBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_YANDEX = new TableField(
            "num_yandex",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumYandex(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_BAIDU = new TableField(
            "num_baidu",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumBaidu(),
            DbInputOutputType.LONG
    );
    /**
     * Each of these counts comes from one AnalyticsUsageStats getter and is stored as a BIGINT
     * with the LONG IO type.
     */
    public static final TableField NUM_OAI_SEARCH_BOT = new TableField(
            "num_oai_search_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumOaiSearchBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_CHAT_GPT_USER = new TableField(
            "num_chat_gpt_user",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumChatGptUser(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_GPT_BOT = new TableField(
            "num_gpt_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumGptBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_CLAUDE_BOT = new TableField(
            "num_claude_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumClaudeBot(),
            DbInputOutputType.LONG
    );

    /**
     * These per-assistant columns follow the same pattern: one BIGINT count per agent, taken from
     * its own usage-stats getter.
     */
    public static final TableField NUM_CLAUDE_SEARCH_BOT = new TableField(
            "num_claude_search_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumClaudeSearchBot(),
            DbInputOutputType.LONG
    );
    public static final TableField NUM_CLAUDE_USER = new TableField(
            "num_claude_user",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumClaudeUser(),
            DbInputOutputType.LONG
    );

    public static final TableField NUM_PERPLEXITY_BOT = new TableField(
            "num_perplexity_bot",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumPerplexityBot(),
            DbInputOutputType.LONG
    );

    public static final TableField NUM_PERPLEXITY_USER = new TableField(
            "num_perplexity_user",
            "BIGINT",
            e -> ((ImportEvent) e).getUsageStats().getNumPerplexityUser(),
            DbInputOutputType.LONG
    );

    /**
     * The list must come after all the fields it names. Java runs static initializers in source
     * order, so placing it earlier would pass nulls, and List.of throws on a null element. Each
     * column defined above appears exactly once, in the order used for the table.
     */
    private final static List<TableField> COLUMNS = List.of(
            ID,
            TIMESTAMP,
            FIRST_EVENT_TIME,
            LAST_EVENT_TIME,
            TOTAL_LINES,
            NUM_PROCESSED_LINES,
            NUM_ERRORS,
            FILENAME,
            SITE_URL,
            COMPLETED,
            LOG_TYPE,
            TOTAL_BYTES,
            TOTAL_CO2,
            NUM_1XX,
            NUM_2XX,
            NUM_3XX,
            NUM_4XX,
            NUM_5XX,
            NUM_BOT,
            NUM_BROWSER,
            NUM_SEARCH_ENGINE_BOT,
            NUM_AI_BOT,
            NUM_GOOGLE_BOT,
            NUM_GOOGLEBOT_DESKTOP,
            NUM_GOOGLEBOT_SMARTPHONE,
            NUM_BING_BOT,
            NUM_YANDEX,
            NUM_BAIDU,
            NUM_OAI_SEARCH_BOT,
            NUM_CHAT_GPT_USER,
            NUM_GPT_BOT,
            NUM_CLAUDE_BOT,
            NUM_CLAUDE_SEARCH_BOT,
            NUM_CLAUDE_USER,
            NUM_PERPLEXITY_BOT,
            NUM_PERPLEXITY_USER
    );

    /**
     * Returns the same List.of instance on every call; it is unmodifiable, so add or remove calls
     * throw UnsupportedOperationException.
     */
    public static List<TableField> getColumns() {
        return COLUMNS;
    }
}
