/*
 * Maps each log table column to a translated header label, a default visibility flag, a field
 * group, a function that reads the column's value from a parsed log line, and a function that
 * checks a filter string typed for that column. Callers render a cell with value(record) and
 * validate input with filter(source). Only URL inspects the filter text; UNKNOWN rejects every
 * filter, and every other column accepts any filter. fieldKeys flattens the column's field group
 * into the set of ColumnType keys it covers.
 */
package uk.co.mivotor.analyser.g.d;

import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.PathStatus;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.Outcome;

public enum LogColumn  {
    /**
     * URL is the only column whose filter checks its input, through urlFilter.
     */
    URL(uk.co.mivotor.ui.a.Translations.translate("table.column.url"), true, LogFieldGroup.URL,
            LogFileLine::getRequestUri, LogColumn::urlFilter),
    TIMESTAMP_MILLIS(uk.co.mivotor.ui.a.Translations.translate("table.column.timestamp"), true,
            LogFieldGroup.TIMESTAMP_MILLIS,
            record -> DateTimeUtils.formatDateTime(record.timeStamp, ZoneOffset.UTC),
            filter -> Outcome.success()),
    RESPONSE_CODE(uk.co.mivotor.ui.a.Translations.translate("table.column.responsecode"), true,
            LogFieldGroup.RESPONSE_CODE,
            record -> record.responseCode, filter -> Outcome.success()),
    USER_AGENT(uk.co.mivotor.ui.a.Translations.translate("table.column.user_agent_string"), true,
            LogFieldGroup.USER_AGENT,
            record -> record.userAgent, filter -> Outcome.success()),
    /**
     * From here to CONTENT_TYPE the visible flag is false, so these columns start hidden.
     */
    REMOTE_HOST(uk.co.mivotor.ui.a.Translations.translate("table.column.remotehost"), false,
            LogFieldGroup.REMOTE_HOST,
            record -> record.remoteHost, filter -> Outcome.success()),
    REQUEST_HTTP_METHOD(uk.co.mivotor.ui.a.Translations.translate("table.column.method"), false,
            LogFieldGroup.REQUEST_HTTP_METHOD,
            record -> record.method, filter -> Outcome.success()),
    REQUEST_HTTP_VERSION(uk.co.mivotor.ui.a.Translations.translate("table.column.httpversion"), false,
            LogFieldGroup.REQUEST_HTTP_VERSION,
            record -> record.httpVersion, filter -> Outcome.success()),
    RESPONSE_BYTES(uk.co.mivotor.ui.a.Translations.translate("table.column.responsebytes"), false,
            LogFieldGroup.RESPONSE_BYTES,
            record -> record.responseBytes, filter -> Outcome.success()),
    RESPONSE_TIME(uk.co.mivotor.ui.a.Translations.translate("response_time"), false, LogFieldGroup.RESPONSE_TIME,
            record -> record.timeTakenMs, filter -> Outcome.success()),
    REFERER(uk.co.mivotor.ui.a.Translations.translate("table.column.referer"), false, LogFieldGroup.REFERER,
            record -> record.referer, filter -> Outcome.success()),
    CONTENT_TYPE(uk.co.mivotor.ui.a.Translations.translate("table.column.contenttype"), false,
            LogFieldGroup.CONTENT_TYPE,
            record -> record.contentType, filter -> Outcome.success()),

    /**
     * The label is a fixed untranslated string, and the value is always the literal "UNKNOWN".
     */
    UNKNOWN("UNKNOWN", false, LogFieldGroup.UNKNOWN, record -> "UNKNOWN", filter -> Outcome.failure());

    private final String label;
    private final boolean visible;
    private final LogFieldGroup field;
    /**
     * Returns Object because each column reads a different field of the line, so the cell type
     * depends on that field.
     */
    private final Function<LogFileLine, Object> valueFunction;
    private final Function<String, Outcome> filterFunction;

    LogColumn(String label, boolean visible, LogFieldGroup field,
              Function<LogFileLine, Object> valueFunction,
              Function<String, Outcome> filterFunction) {
        this.label = label;
        this.visible = visible;
        this.field = field;
        this.valueFunction = valueFunction;
        this.filterFunction = filterFunction;
    }

    public final String label() {
        return label;
    }

    public final boolean visible() {
        return visible;
    }

    public final LogFieldGroup field() {
        return field;
    }

    public final Object value(LogFileLine record) {
        return valueFunction.apply(record);
    }

    /**
     * The source text is passed to the filter function unchanged.
     */
    public final Outcome filter(String source) {
        return filterFunction.apply(source);
    }

    /**
     * Keeps every constant except UNKNOWN, in declaration order. The visible flag plays no part
     * here, so hidden-by-default columns are included.
     */
    public static List<LogColumn> visibleColumns() {
        return Arrays.stream(values()).filter(column -> column != UNKNOWN).toList();
    }

    /**
     * Collects the fields of every tuple in the group into one set, so a field shared by several
     * tuples appears once and tuple order is lost.
     */
    public final Set<ColumnType> fieldKeys() {
        return field.getTuples().stream()
                .map(FieldGroupTuple::getFields)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    /**
     * Succeeds only when the text classifies as FULL_URL. Any other class fails and carries that
     * class's own message.
     */
    private static Outcome urlFilter(String source) {
        PathStatus type = PathStatus.classify(source);
        if (type == PathStatus.FULL_URL) {
            return Outcome.success();
        }
        return Outcome.failure(type.getMessage());
    }
}
