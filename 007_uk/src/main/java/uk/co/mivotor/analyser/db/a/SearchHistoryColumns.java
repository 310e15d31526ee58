/*
 * Declares the search history table's schema as static TableField constants and exposes them as
 * one ordered, unmodifiable list. Each field carries its SQL name, SQL type text, an accessor and
 * an I/O type. The accessors cast their argument to OptimisedViewTablesRow, so handing one any
 * other object throws ClassCastException. getColumns returns the shared list, so consumers see the
 * columns in the order declared in COLUMNS.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Column definitions for the search history table, each pairing a SQL name and type with an
 * accessor that reads the value off an OptimisedViewTablesRow record.
 */
public final class SearchHistoryColumns
{
    /**
     * The only field whose SQL type comes from the Derby helper instead of a literal string.
     */
    public static final uk.co.mivotor.db.utils.TableField ID =
            new uk.co.mivotor.db.utils.TableField("id",
                         uk.co.mivotor.db.utils.EmbeddedDerbyDatabase.getAutoIncrementIntDataType(1),
                         s -> ((OptimisedViewTablesRow) s).getRowId(),
                         DbInputOutputType.INT);

    /**
     * Stored values must fit in 10000 characters; this holds for every VARCHAR(10000) field here.
     */
    public static final uk.co.mivotor.db.utils.TableField CUSTOM =
            new uk.co.mivotor.db.utils.TableField("custom",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getCustom(),
                         DbInputOutputType.STRING);

    public static final uk.co.mivotor.db.utils.TableField SORT_COLUMN =
            new uk.co.mivotor.db.utils.TableField("sort_column",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getSortColumn(),
                         DbInputOutputType.STRING);

    public static final uk.co.mivotor.db.utils.TableField SEARCH_TERM =
            new uk.co.mivotor.db.utils.TableField("search_term",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getSearchTerm(),
                         DbInputOutputType.STRING);

    public static final uk.co.mivotor.db.utils.TableField USER_AGENT =
            new uk.co.mivotor.db.utils.TableField("user_agent",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getUserAgent(),
                         DbInputOutputType.STRING);

    /**
     * SQL INT is 32-bit, so the accessor's value must fit that range.
     */
    public static final uk.co.mivotor.db.utils.TableField FILTER_TOTAL =
            new uk.co.mivotor.db.utils.TableField("filter_total",
                         "INT",
                         s -> ((OptimisedViewTablesRow) s).getFilterTotal(),
                         DbInputOutputType.INT);

    /**
     * Another 32-bit integer count, read from the view total accessor.
     */
    public static final uk.co.mivotor.db.utils.TableField VIEW_TOTAL =
            new uk.co.mivotor.db.utils.TableField("view_total",
                         "INT",
                         s -> ((OptimisedViewTablesRow) s).getViewTotal(),
                         DbInputOutputType.INT);

    /**
     * Declared NOT NULL, so the accessor must never yield null when a row is written.
     */
    public static final uk.co.mivotor.db.utils.TableField CREATION_TIME =
            new uk.co.mivotor.db.utils.TableField("creation_time",
                         "TIMESTAMP NOT NULL",
                         s -> ((OptimisedViewTablesRow) s).getCreationTime(),
                         DbInputOutputType.TIMESTAMP);

    /**
     * Also NOT NULL, as are the end date and last access fields below.
     */
    public static final uk.co.mivotor.db.utils.TableField START_DATE =
            new uk.co.mivotor.db.utils.TableField("start_date",
                         "TIMESTAMP NOT NULL",
                         s -> ((OptimisedViewTablesRow) s).getStartDate(),
                         DbInputOutputType.TIMESTAMP);

    public static final uk.co.mivotor.db.utils.TableField END_DATE =
            new uk.co.mivotor.db.utils.TableField("end_date",
                         "TIMESTAMP NOT NULL",
                         s -> ((OptimisedViewTablesRow) s).getEndDate(),
                         DbInputOutputType.TIMESTAMP);

    public static final uk.co.mivotor.db.utils.TableField LAST_ACCESS =
            new uk.co.mivotor.db.utils.TableField("last_access",
                         "TIMESTAMP NOT NULL",
                         s -> ((OptimisedViewTablesRow) s).getLastAccess(),
                         DbInputOutputType.TIMESTAMP);

    public static final uk.co.mivotor.db.utils.TableField TABLE_NAME =
            new uk.co.mivotor.db.utils.TableField("table_name",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getTableName(),
                         DbInputOutputType.STRING);

    /**
     * The database fills false when an insert leaves this column out.
     */
    public static final uk.co.mivotor.db.utils.TableField COMPLETED =
            new uk.co.mivotor.db.utils.TableField("completed",
                         "BOOLEAN DEFAULT FALSE NOT NULL",
                         s -> ((OptimisedViewTablesRow) s).isCompleted(),
                         DbInputOutputType.BOOL);

    /**
     * The name, type and I/O type all come from UrlSummaryTable's bot verification display type
     * field, so any change there changes this column too.
     */
    public static final uk.co.mivotor.db.utils.TableField LINKED_ID =
            new uk.co.mivotor.db.utils.TableField(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BOT_VERIFICATION_DISPLAY_TYPE.getName(),
                         uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BOT_VERIFICATION_DISPLAY_TYPE.getType(),
                         s -> ((OptimisedViewTablesRow) s).getBotVerificationDisplayType(),
                         uk.co.mivotor.analyser.db.tables.UrlSummaryTable.BOT_VERIFICATION_DISPLAY_TYPE.getIoType());

    public static final uk.co.mivotor.db.utils.TableField TYPE =
            new uk.co.mivotor.db.utils.TableField("type",
                         "VARCHAR(10000)",
                         s -> ((OptimisedViewTablesRow) s).getType(),
                         DbInputOutputType.STRING);

    /**
     * Wrapped as unmodifiable over a fixed-size list, so callers can neither add, remove nor
     * replace entries.
     */
    private final static List<uk.co.mivotor.db.utils.TableField> COLUMNS =
            Collections.unmodifiableList(Arrays.asList(ID,
                                                       CUSTOM,
                                                       SORT_COLUMN,
                                                       SEARCH_TERM,
                                                       USER_AGENT,
                                                       FILTER_TOTAL,
                                                       VIEW_TOTAL,
                                                       CREATION_TIME,
                                                       START_DATE,
                                                       END_DATE,
                                                       LAST_ACCESS,
                                                       TABLE_NAME,
                                                       COMPLETED,
                                                       LINKED_ID,
                                                       TYPE));

    /**
     * Returns the shared list each time; attempts to change it throw
     * UnsupportedOperationException.
     */
    public static List<uk.co.mivotor.db.utils.TableField> getColumns()
    {
        return COLUMNS;
    }
}
