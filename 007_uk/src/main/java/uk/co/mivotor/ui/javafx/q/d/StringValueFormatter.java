/*
 * A column-type visitor that turns a cell value into display text. accept selects one visit
 * method, which stores a conversion in formatter, and format applies it. UrlDetailsTabBase calls
 * accept and then format for each column. Numbers use the shared NUMBER_FORMAT, timestamps use the
 * configured time zone, and enums use lookup.
 */
package uk.co.mivotor.ui.javafx.q.d;

import java.util.function.Function;

import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;
import uk.co.mivotor.analyser.column.ColumnTypeVisitor;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormatter;

public final class StringValueFormatter implements ColumnTypeVisitor {
    private final FrontEndConfig config;
    /**
     * This is null until a visit runs, so calling format first throws NullPointerException.
     */
    private Function<Object, String> formatter;

    public StringValueFormatter(final FrontEndConfig config) {
        this.config = config;
    }

    public final String format(final Object value) {
        return formatter.apply(value);
    }

    public final void visit(final StringColumnType columnType) {
        // A non-String value throws ClassCastException here.
        formatter = String.class::cast;
    }

    public final void visit(final IntegerColumnType columnType) {
        // Any Number is accepted and narrowed to int before formatting, so a long above the int
        // range would wrap.
        formatter = value -> NumberFormatter.NUMBER_FORMAT.format(((Number)value).intValue());
    }

    public final void visit(final LongColumnType columnType) {
        formatter = value -> NumberFormatter.NUMBER_FORMAT.format(((Number)value).longValue());
    }

    public final void visit(final TimestampColumnType columnType) {
        // Unlike the numeric visits, this requires a Long exactly; an Integer fails the cast.
        formatter = value -> DateTimeUtils.formatDateTime(((Long)value).longValue(), config.getDateRangeConfig().getTimeZone());
    }

    public final void visit(final DoubleColumnType columnType) {
        formatter = value -> NumberFormatter.NUMBER_FORMAT.format(((Number)value).doubleValue());
    }

    public final void visit(final BooleanColumnType columnType) {
        // A null value throws here, since toString is called on it.
        formatter = Object::toString;
    }

    @Override
    public final void visitNull() {
        // Without assertions enabled, this returns silently and the previous formatter stays.
        assert false : "TypeVisitor should never have a NullColumnType";
    }

    public final void visit(final EnumColumnType columnType) {
        formatter = value -> columnType.lookup(((Integer)value).intValue());
    }


}
