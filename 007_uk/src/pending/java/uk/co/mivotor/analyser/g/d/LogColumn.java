package uk.co.mivotor.analyser.g.d;

import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.id134565044;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Columns of the log table. Each one carries a localised label, whether it is shown by default,
 * its field, how to read its value from a record, and how to build a filter from user text.
 */
public enum LogColumn  {
    /**
     * Only URL has a real filter. Every other column returns the default filter regardless of
     * input.
     */
    URL(uk.co.mivotor.ui.a.Translations.translate("table.column.url"), true, id.URL,
            LogFileLine::id1792046545, LogColumn::urlFilter),
    TIMESTAMP_MILLIS(uk.co.mivotor.ui.a.Translations.translate("table.column.timestamp"), true,
            id.TIMESTAMP_MILLIS,
            record -> DateTimeUtils.formatDateTime(record.id_2, ZoneOffset.UTC),
            filter -> Outcome.success()),
    RESPONSE_CODE(uk.co.mivotor.ui.a.Translations.translate("table.column.responsecode"), true,
            id.RESPONSE_CODE,
            record -> record.id1088776601, filter -> Outcome.success()),
    USER_AGENT(uk.co.mivotor.ui.a.Translations.translate("table.column.user_agent_string"), true,
            id.USER_AGENT,
            record -> record.id647078399, filter -> Outcome.success()),
    REMOTE_HOST(uk.co.mivotor.ui.a.Translations.translate("table.column.remotehost"), false,
            id.REMOTE_HOST,
            record -> record.id222405990, filter -> Outcome.success()),
    REQUEST_HTTP_METHOD(uk.co.mivotor.ui.a.Translations.translate("table.column.method"), false,
            id.REQUEST_HTTP_METHOD,
            record -> record.id795471378, filter -> Outcome.success()),
    REQUEST_HTTP_VERSION(uk.co.mivotor.ui.a.Translations.translate("table.column.httpversion"), false,
            id.REQUEST_HTTP_VERSION,
            record -> record.id950495942, filter -> Outcome.success()),
    RESPONSE_BYTES(uk.co.mivotor.ui.a.Translations.translate("table.column.responsebytes"), false,
            id.RESPONSE_BYTES,
            record -> record.id736830734, filter -> Outcome.success()),
    RESPONSE_TIME(uk.co.mivotor.ui.a.Translations.translate("response_time"), false, id.RESPONSE_TIME,
            record -> record.id491830274, filter -> Outcome.success()),
    REFERER(uk.co.mivotor.ui.a.Translations.translate("table.column.referer"), false, id.REFERER,
            record -> record.id2067973746, filter -> Outcome.success()),
    CONTENT_TYPE(uk.co.mivotor.ui.a.Translations.translate("table.column.contenttype"), false,
            id.CONTENT_TYPE,
            record -> record.id453105914, filter -> Outcome.success()),

    /**
     * Fallback column. Its filter uses a different factory from the other columns and it is
     * excluded from visibleColumns.
     */
    UNKNOWN("UNKNOWN", false, id.UNKNOWN, record -> "UNKNOWN", filter -> Outcome.failure());

    private final String label;
    private final boolean visible;
    private final id field;
    private final Function<LogFileLine, Object> valueFunction;
    private final Function<String, Outcome> filterFunction;

    LogColumn(String label, boolean visible, id field,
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

    public final id field() {
        return field;
    }

    public final Object value(LogFileLine record) {
        return valueFunction.apply(record);
    }

    public final Outcome filter(String source) {
        return filterFunction.apply(source);
    }

    public static List<LogColumn> visibleColumns() {
        // Includes columns whose visible flag is false. Only UNKNOWN is filtered out, so the flag
        // is left for callers to apply.
        return Arrays.stream(values()).filter(column -> column != UNKNOWN).toList();
    }

    public final Set<ColumnType> fieldKeys() {
        // Each key listed by the field is expanded into a collection and flattened into a set, so
        // keys shared by several entries appear once.
        return field.id1162298492().stream()
                .map(id1162298492::id1162298492)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    private static Outcome urlFilter(String source) {
        id134565044 type = id134565044.id1162298492(source);
        // A full URL needs no restriction and gets the default filter. Partial forms are filtered
        // according to what their type reports.
        if (type == id134565044.FULL_URL) {
            return Outcome.success();
        }
        return Outcome.id1162298492(type.id1162298492());
    }
}
